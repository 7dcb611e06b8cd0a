/*
 * Receives one analytics event as origin, name and parameter Bundle, each nullable.
 */
package app.adapter

import android.os.Bundle

interface AnalyticsEventListener {
    fun onEvent(origin: String?, name: String?, bundle: Bundle?)
}
