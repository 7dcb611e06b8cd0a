package app.holder

import app.util.OverlayController

/**
 * Holds the cache, request and ad of a loaded ad; built as (overlay, eventName, params) it is
 * the Runnable that hands that event to the overlay.
 */
class CallbackHolder(val cache: Any?, val request: Any?, val ad: Any?) : Runnable {
    override fun run() {
        // Throws ClassCastException unless built as (overlay, eventName, params).
        @Suppress("UNCHECKED_CAST")
        (cache as OverlayController).listener(request as String, ad as Map<String, String>)
    }
}
