package app.adloader

class AdLoadTracker {
    val latencyReporter = LatencyReporter()

    /** Keeps each report as (code, latencyMillis, message). */
    class LatencyReporter {
        val reports = mutableListOf<Triple<Int, Long, String?>>()

        fun zzd(code: Int, latencyMillis: Long) = zze(code, latencyMillis, null)

        fun zze(code: Int, latencyMillis: Long, message: String?) {
            reports += Triple(code, latencyMillis, message)
        }
    }
}
