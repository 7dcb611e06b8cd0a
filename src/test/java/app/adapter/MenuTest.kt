/*
 * Checks MultiCallbackAdapter around three menu targets: a ToolbarMenuBar, a bare Toolbar and an
 * OverflowMenuPresenter. The test class itself plays every callback and logs each call as a string
 * in calls, so each test compares the sequence of calls. prepares decides whether onPreparePanel
 * accepts a panel.
 */
package app.adapter

import android.view.MenuItem
import android.view.View
import android.view.Window
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.D_2
import app.actionbar.ToolbarMenuBar
import app.menu.*
import app.widget.OverflowMenuPresenter
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.fakes.RoboMenuItem

@RunWith(RobolectricTestRunner::class)
class MenuTest : ToolbarMenuBar.WindowCallback, MenuModelCallback, MenuPresenterCallback {
    private val menu = MenuModel()
    private val calls = mutableListOf<String>()
    private var prepares = false

    override fun onPanelClosed(featureId: Int, menu: MenuModel) { calls += "closed $featureId" }
    /**
     * Accepts only the options panel, and only once prepares is true.
     */
    override fun onPreparePanel(featureId: Int, view: View?, menu: MenuModel) = prepares && featureId == Window.FEATURE_OPTIONS_PANEL
    override fun onMenuOpened(featureId: Int, menu: MenuModel) { calls += "opened $featureId" }
    override fun onMenuModeChange(menu: MenuModel) { calls += "mode" }
    override fun onMenuItemSelected(menu: MenuModel, item: MenuItem?) = true
    override fun onCloseMenu(menu: MenuModel, allMenusAreClosing: Boolean) { calls += "close $allMenusAreClosing" }
    override fun onOpenSubMenu(menu: MenuModel) = true

    @Test
    fun actionBarOpensPreparedPanelOrClosesShowingOverflow() {
        val toolbar = Toolbar()
        val adapter = MultiCallbackAdapter(ToolbarMenuBar(ToolbarMenuBar.DecorToolbar(toolbar), this), 9)
        // Before prepares is set, the mode change is expected to log nothing.
        adapter.onMenuModeChange(menu)
        prepares = true
        // Now the panel prepares, so an open with feature id 108 is logged.
        adapter.onMenuModeChange(menu)
        // With the overflow showing, the next mode change is expected to close the panel instead,
        // logged as "closed 108".
        toolbar.b.v = OverflowMenuPresenter(menu, null).apply { overflowShowing = true }
        adapter.onMenuModeChange(menu)
        assertEquals(listOf("opened 108", "closed 108"), calls)
        // Expected false through ToolbarMenuBar, even though this class's own onMenuItemSelected
        // answers true.
        assertFalse(adapter.onMenuItemSelected(menu, null))
    }

    @Test
    fun toolbarPreparesProvidersWhileNoOverflowShows() {
        val toolbar = Toolbar()
        val provider = D_2()
        // Registers one provider in the toolbar's menu host list.
        toolbar.I.b += provider
        val adapter = MultiCallbackAdapter(toolbar, 0)
        // With no presenter, p() is false, so this change is expected to prepare the provider
        // while nothing is logged, because Q is still null.
        adapter.onMenuModeChange(menu)
        // With Q unset, a selection is expected to answer false.
        assertFalse(adapter.onMenuItemSelected(menu, null))
        // Setting Q makes this class receive mode changes and selections.
        toolbar.Q = this
        toolbar.b.v = OverflowMenuPresenter(menu, null)
        adapter.onMenuModeChange(menu)
        toolbar.b.v!!.overflowShowing = true
        adapter.onMenuModeChange(menu)
        // The two changes made while no overflow showed each prepare once, and the change made
        // while it showed does not.
        assertEquals(2, provider.a.optionsMenuPrepared)
        assertEquals(listOf("mode", "mode"), calls)
        // With Q set, this class's answer of true comes back.
        assertTrue(adapter.onMenuItemSelected(menu, null))
    }

    @Test
    fun presenterClosesSubMenuRootAndOpensOnlySubMenus() {
        val presenter = OverflowMenuPresenter(menu, null)
        val adapter = MultiCallbackAdapter(presenter, 0)
        // Two levels of SubMenuModel over menu, so their root is menu.
        val sub = SubMenuModel(SubMenuModel(menu, RoboMenuItem()), RoboMenuItem())
        // With no callback on the presenter, opening a submenu is expected to answer false.
        assertFalse(adapter.onOpenSubMenu(sub))
        // Closing the submenu with allMenusAreClosing true must close its root. No callback is set
        // yet, so nothing is logged.
        adapter.onCloseMenu(sub, true)
        assertTrue(menu.closed)
        presenter.callback = this
        // A plain MenuModel is not a submenu, so it answers false even with a callback.
        assertFalse(adapter.onOpenSubMenu(menu))
        assertTrue(adapter.onOpenSubMenu(sub))
        val plain = MenuModel()
        // A plain menu closed with false must stay open, while the callback still hears "close
        // false".
        adapter.onCloseMenu(plain, false)
        assertFalse(plain.closed)
        assertEquals(listOf("close false"), calls)
    }
}
