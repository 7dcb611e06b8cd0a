/*
 * Records ad-load latency reports in the order they arrive, each with its code and an optional
 * message.
 */
package app.adloader

class AdLoadTracker {
    val latencyReporter = LatencyReporter()

    /** Keeps each report as (code, latencyMillis, message). */
    class LatencyReporter {
        val reports = mutableListOf<Triple<Int, Long, String?>>()

        // The two-argument form stores null as the message.
        fun report(code: Int, latencyMillis: Long) = report(code, latencyMillis, null)

        fun report(code: Int, latencyMillis: Long, message: String?) {
            reports += Triple(code, latencyMillis, message)
        }
    }
}
