/*
 * Checks a settings fetch end to end against a local HttpServer: the query and headers sent,
 * parsing by settings_version, the cache file, the stored instance id and the published Settings.
 * fetch starts a one-shot server on a free port, runs then(null) on an adapter around a
 * SettingsController, and stops the server. The returned task must succeed with a null result
 * whether or not the fetch worked.
 */
package app.adapter

import android.content.Context
import app.crashsettings.SettingsRequest
import app.settings.SettingsController
import app.time.CurrentTimeProvider
import com.google.android.gms.internal.measurement.J1_2
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * The cache file under the app's cache dir, whose expires_at value is checked.
     */
    private val cache = File(context.cacheDir, "settings.json")
    /**
     * Shared preferences where a successful fetch is expected to store the instance id.
     */
    private val prefs = context.getSharedPreferences("com.google.firebase.crashlytics", Context.MODE_PRIVATE)
    private var exchange: HttpExchange? = null

    private fun fetch(status: Int, body: String, serverUp: Boolean = true): SettingsController {
        // Port 0 lets the system pick a free port.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") {
            // Keeps the exchange so that tests can inspect the request's query and headers.
            exchange = it
            // A length of 0 sends a chunked body of any length.
            it.sendResponseHeaders(status, 0)
            it.responseBody.use { out -> out.write(body.toByteArray()) }
        }
        server.start()
        // Stopping at once leaves the port closed, so the request fails to connect.
        if (!serverUp) server.stop(0)
        val call = J1_2("http://127.0.0.1:${server.address.port}/settings")
        // The time provider always returns 1000, so each expiry is 1000 plus the cache duration in
        // milliseconds.
        val controller = SettingsController(context, SettingsRequest("app-1", "instance-1", "7"), call,
            ValueHolder(CurrentTimeProvider { 1000L }), ValueHolder(cache))
        // The task is already complete when it is checked, so the fetch runs before then returns,
        // while the server is still up.
        val task = MultiCallbackAdapter(controller, 0).then(null)
        server.stop(0)
        assertTrue(task.isSuccessful && task.result == null)
        return controller
    }

    @Test
    fun settingsAreFetchedParsedCachedAndPublished() {
        // Version 3 with cache_duration 60 gives 1000 + 60 * 1000 = 61_000.
        val controller = fetch(200, """{"settings_version":3,"cache_duration":60}""")
        assertEquals("instance=instance-1&build_version=7", exchange!!.requestURI.query)
        val headers = exchange!!.requestHeaders
        // Header lookup here ignores case, so the "X-APP-ID" set by J1_2.b reads back as
        // "X-App-Id".
        assertEquals("app-1", headers.getFirst("X-App-Id"))
        assertEquals("Crashlytics Android SDK/19.0.3", headers.getFirst("User-Agent"))
        assertNotNull(headers.getFirst("X-Crashlytics-Developer-Token"))
        assertEquals(61_000L, JSONObject(cache.readText()).getLong("expires_at"))
        assertEquals("instance-1", prefs.getString("existing_instance_identifier", null))
        assertEquals(61_000L, controller.settings.get().expiresAtMillis)
        assertSame(controller.settings.get(), controller.settingsTask.get().task.result)
        // Version 2 ignores cache_duration and uses the default hour: 1000 + 3_600_000 =
        // 3_601_000.
        assertEquals(3_601_000L, fetch(200, """{"settings_version":2,"cache_duration":60}""").settings.get().expiresAtMillis)
    }

    @Test
    fun failedFetchChangesNothing() {
        // A 500 response and an unreachable server must both leave settings null and the task
        // incomplete.
        for (controller in listOf(fetch(500, "{}"), fetch(200, "{}", serverUp = false))) {
            assertNull(controller.settings.get())
            assertFalse(controller.settingsTask.get().task.isComplete)
        }
        // Nothing may be written either: no cache file and no stored instance id.
        assertFalse(cache.exists() || prefs.contains("existing_instance_identifier"))
    }
}
