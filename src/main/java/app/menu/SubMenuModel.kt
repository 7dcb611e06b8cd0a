/*
 * Nests a menu under a parent; getRootMenu climbs the parents until a plain MenuModel returns
 * itself.
 */
package app.menu

import android.view.MenuItem

class SubMenuModel(val parentMenu: MenuModel, val item: MenuItem) : MenuModel() {
    override fun getRootMenu() = parentMenu.getRootMenu()
}
