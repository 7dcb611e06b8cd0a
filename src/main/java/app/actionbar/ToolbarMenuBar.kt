/*
 * Pairs a toolbar, wrapped in DecorToolbar, with a WindowCallback that hears when a MenuModel's
 * panel is prepared, opened or closed, each by feature id.
 */
package app.actionbar

import android.view.View
import androidx.appcompat.widget.Toolbar
import app.menu.MenuModel

class ToolbarMenuBar(val decorToolbar: DecorToolbar, val windowCallback: WindowCallback) {
    class DecorToolbar(val toolbar: Toolbar)

    interface WindowCallback {
        fun onPanelClosed(featureId: Int, menu: MenuModel)
        fun onPreparePanel(featureId: Int, view: View?, menu: MenuModel): Boolean
        fun onMenuOpened(featureId: Int, menu: MenuModel)
    }
}
