// Stand-in for the fragment library's R8-shortened menu provider; no served release has it.
package androidx.fragment.app

import app.menuhost.MenuCallbackProvider

class D_2 : MenuCallbackProvider {
    val a = Fragments()

    class Fragments {
        var optionsMenuPrepared = 0

        /** Prepares the fragments' options menu. */
        fun s() {
            optionsMenuPrepared++
        }
    }
}
