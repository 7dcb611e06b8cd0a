// Stand-in for appcompat's Toolbar as its R8-shortened members (b, I, Q, p()) show it; no served release has them.
package androidx.appcompat.widget

import app.menu.MenuModelCallback
import app.menuhost.MenuCallbackProvider
import app.widget.OverflowMenuPresenter
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Built with no arguments, unlike appcompat's Toolbar, which needs a Context.
 */
class Toolbar {
    val b = MenuView()
    val I = MenuHost()
    var Q: MenuModelCallback? = null

    /** Whether the overflow menu shows. */
    fun p() = b.v?.isOverflowMenuShowing() == true

    class MenuView {
        var v: OverflowMenuPresenter? = null
    }

    class MenuHost {
        val b = CopyOnWriteArrayList<MenuCallbackProvider>()
    }
}
