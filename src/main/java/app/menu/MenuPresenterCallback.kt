/*
 * Receives menu close requests and submenu open requests, and answers a Boolean for the latter.
 */
package app.menu

interface MenuPresenterCallback {
    fun onCloseMenu(menu: MenuModel, allMenusAreClosing: Boolean)
    fun onOpenSubMenu(menu: MenuModel): Boolean
}
