/*
 * Holds the measurement on/off switch, the system clock and one Tracker that counts the new
 * sessions reported to it.
 */
package app.adapter

import com.google.android.gms.common.util.Clock
import com.google.android.gms.common.util.DefaultClock

class MeasurementService {
    val clock: Clock = DefaultClock.getInstance()
    var enabled = true
    private val tracker = Tracker()

    fun isEnabled() = enabled

    fun getTracker() = tracker

    class Tracker {
        /**
         * Only grows, by one for each onNewSession call.
         */
        var newSessions = 0

        fun onNewSession() {
            newSessions++
        }
    }
}
