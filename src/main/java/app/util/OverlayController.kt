/*
 * Holds overlay state and a listener that receives each dispatched event name with its parameters.
 */
package app.util

class OverlayController(val listener: (name: String, params: Map<String, String>) -> Unit) {
    var overlayId: String? = null
    var overlayData: Any? = null
    var overlayShown = false
}
