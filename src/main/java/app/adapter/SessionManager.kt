/*
 * Gathers what session handling needs: the measurement service, the event recorder, thread and
 * init checks, shared session prefs and verbose logging. Prefs keeps its state in atomics, so
 * worker threads can read and update it without locks. checkOnWorkerThread throws
 * IllegalStateException on the main looper's thread, and checkInitialized throws until initialized
 * is set true.
 */
package app.adapter

import android.os.Looper
import android.util.Log
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference

class SessionManager(val service: MeasurementService, private val recorder: EventLogger) {
    var initialized = false
    private val prefs = Prefs()
    private val log = SessionLog()

    /**
     * A thread with no looper also passes, because its null looper differs from the main looper.
     */
    fun checkOnWorkerThread() = check(Looper.myLooper() != Looper.getMainLooper()) { "Call expected from worker thread" }

    fun checkInitialized() = check(initialized) { "Not initialized" }

    fun getPrefs() = prefs

    fun getLog() = log

    fun getEventRecorder() = recorder

    class Prefs {
        val newSessionFlag = AtomicBoolean()
        val lastActiveTime = AtomicLong()
        val sessionId = AtomicLong()
        val sessionReferrer = AtomicReference<String?>()
        val sessionTimeoutMillis = 30 * 60 * 1000L

        /**
         * With the 30-minute timeout of 1_800_000 ms and lastActiveTime 0, a now of 1_800_000 is
         * not timed out but 1_800_001 is, because the test is strictly greater than.
         */
        fun isSessionTimedOut(now: Long) = now - lastActiveTime.get() > sessionTimeoutMillis
    }

    class SessionLog {
        val verbose = Verbose()
    }

    class Verbose {
        fun log(message: String) {
            Log.v("SessionManager", message)
        }

        fun logValue(value: Any?, message: String) = log("$message: $value")
    }
}
