/*
 * Models a menu that is its own root and only records that close was called, whatever the flag.
 */
package app.menu

open class MenuModel {
    var closed = false

    open fun getRootMenu(): MenuModel = this

    fun close(allMenusAreClosing: Boolean) {
        closed = true
    }
}
