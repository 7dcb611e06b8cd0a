/*
 * Receives menu mode changes and item selections, and answers a Boolean for each selection.
 */
package app.menu

import android.view.MenuItem

interface MenuModelCallback {
    fun onMenuModeChange(menu: MenuModel)
    fun onMenuItemSelected(menu: MenuModel, item: MenuItem?): Boolean
}
