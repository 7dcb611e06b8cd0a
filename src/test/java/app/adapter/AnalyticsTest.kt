/*
 * Checks MultiCallbackAdapter around the analytics pieces: error-event logging, session start on
 * timeout, the foreground check, fetch results and single-character consent codes. Each test
 * instance shares one MeasurementService, EventLogger and initialized SessionManager between its
 * adapters, and lastActiveTime starts at 0. Session calls go through onWorker, so they run off the
 * main looper's thread, which is the test thread under Robolectric.
 */
package app.adapter

import android.app.ActivityManager
import android.app.ActivityManager.RunningAppProcessInfo
import android.os.Bundle
import android.os.Process
import java.io.IOException
import java.util.concurrent.Executors
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AnalyticsTest {
    private val service = MeasurementService()
    private val logger = EventLogger(service)
    private val manager = SessionManager(service, logger).apply { initialized = true }
    private val adapter = MultiCallbackAdapter(manager, 0)

    /**
     * Runs the block on a fresh single-thread executor and waits. get() rethrows a failure from
     * the block wrapped in ExecutionException.
     */
    private fun onWorker(block: () -> Unit) = Executors.newSingleThreadExecutor().submit(block).get()

    @Test
    fun errorEventIsLoggedOnlyWithoutOrigin() {
        val bundle = Bundle()
        val before = System.currentTimeMillis()
        // With no origin, one event is expected with origin "auto", name "_err", the same bundle,
        // and a clock time taken during the call.
        MultiCallbackAdapter(logger, 0).onEvent(null, "x", bundle)
        // A non-null origin must throw IllegalStateException and record nothing, which single()
        // below confirms.
        assertThrows(IllegalStateException::class.java) { MultiCallbackAdapter(logger, 0).onEvent("app", "x", bundle) }
        val event = logger.events.single()
        assertEquals(listOf("auto", "_err", bundle), listOf(event.origin, event.name, event.value))
        assertTrue(event.timeMillis in before..System.currentTimeMillis())
    }

    @Test
    fun sessionStartsOnlyPastTimeoutWhileEnabled() {
        // A referrer set before the session starts is expected in a second event's "_ffr"
        // parameter.
        manager.getPrefs().sessionReferrer.set("ref")
        // With lastActiveTime 0, 1_800_001_000 is past the 30-minute timeout, so a session starts.
        // Its id is that time in seconds, 1_800_001, expected both as the user property and as the
        // "_sid" parameter.
        onWorker { adapter.onSessionCheck(1_800_001_000L, false) }
        assertEquals(1_800_001L, logger.userProperties.single().value)
        assertEquals(1_800_001L, (logger.events[0].value as Bundle).getLong("_sid"))
        assertEquals("ref", (logger.events[1].value as Bundle).getString("_ffr"))
        // This check comes only 1000 ms later, and the final event list shows it adds no events.
        onWorker { adapter.onSessionCheck(1_800_002_000L, false) }
        // With an empty referrer, the next start is expected to log "_s" without "_ssr".
        manager.getPrefs().sessionReferrer.set("")
        onWorker { adapter.onSessionCheck(3_700_000_000L, false) }
        // With measurement disabled, the last check must log no events even though it is past the
        // timeout.
        service.enabled = false
        onWorker { adapter.onSessionCheck(5_600_000_000L, false) }
        // Events come only from the first and third checks, while the tracker is expected to count
        // three new sessions across all four checks.
        assertEquals(listOf("_s", "_ssr", "_s"), logger.events.map { it.name })
        assertEquals(3, service.getTracker().newSessions)
    }

    @Test
    fun foregroundCheckRestartsTimedOutSessionOnlyInForeground() {
        // A process entry with this pid and cached importance makes the app look backgrounded to
        // ActivityManager.
        val process = RunningAppProcessInfo().apply { pid = Process.myPid(); importance = RunningAppProcessInfo.IMPORTANCE_CACHED }
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager::class.java)).setProcesses(listOf(process))
        // A backgrounded app is expected to log nothing.
        onWorker { adapter.checkAppForeground() }
        assertTrue(logger.events.isEmpty())
        process.importance = RunningAppProcessInfo.IMPORTANCE_FOREGROUND
        // With lastActiveTime still 0, any current clock reading is past the timeout, so the
        // foreground check is expected to log "_s".
        onWorker { adapter.checkAppForeground() }
        assertEquals("_s", logger.events.single().name)
    }

    @Test
    fun fetchKeepsOnlySuccessfulBodies() {
        val body = byteArrayOf(1)
        fun fetch(status: Int, error: IOException?) =
            RemoteFetcher().also { MultiCallbackAdapter(it, "key").onFetched("url", status, error, body, null) }.body
        assertSame(body, fetch(200, null))
        // A 500 and a 200 carrying an IOException must both leave body null. The ?: runs the
        // second fetch only because the first gave null.
        assertNull(fetch(500, null) ?: fetch(200, IOException()))
    }

    @Test
    fun singleCharCodesGiveConsentValues() {
        // The code "1" is expected to give GRANTED.
        assertEquals(ConsentValue.GRANTED, MultiCallbackAdapter.forSingleChar("1").target)
        // Empty, null, two-character and unknown codes must all fall back to UNINITIALIZED.
        for (code in listOf("", null, "10", "x")) assertEquals(ConsentValue.UNINITIALIZED, MultiCallbackAdapter.forSingleChar(code).target)
    }
}
