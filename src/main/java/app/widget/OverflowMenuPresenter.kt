/*
 * Presents a menu's overflow. Its callback may be null and can be swapped later, and
 * overflowShowing is read back exactly as set.
 */
package app.widget

import app.menu.MenuModel
import app.menu.MenuPresenterCallback

class OverflowMenuPresenter(val menu: MenuModel, var callback: MenuPresenterCallback?) {
    var overflowShowing = false

    fun isOverflowMenuShowing() = overflowShowing
}
