/*
 * Keeps two append-only in-memory lists, one for events and one for user properties, and stamps
 * each entry with a time the caller passes in. logEvent forwards to recordEvent.
 */
package app.adapter

import android.os.Bundle

/** Logs and records events and user properties in memory, where callers read them back. */
class EventLogger(val service: MeasurementService) {
    /**
     * value holds the event Bundle or the user property's value.
     */
    data class Entry(val timeMillis: Long, val value: Any?, val origin: String?, val name: String?)

    val events = mutableListOf<Entry>()
    val userProperties = mutableListOf<Entry>()

    /**
     * Ignores both flags and stores the Bundle under timestampMillis, so an entry's time is the
     * caller's and not a clock reading.
     */
    fun logEvent(origin: String?, name: String?, bundle: Bundle?, unused1: Boolean, unused2: Boolean, timestampMillis: Long) {
        recordEvent(timestampMillis, bundle, origin, name)
    }

    fun recordEvent(timeMillis: Long, bundle: Bundle?, origin: String?, name: String?) {
        events += Entry(timeMillis, bundle, origin, name)
    }

    fun recordUserProperty(timeMillis: Long, value: Any?, origin: String?, name: String?) {
        userProperties += Entry(timeMillis, value, origin, name)
    }
}
