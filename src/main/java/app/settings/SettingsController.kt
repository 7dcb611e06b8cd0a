/*
 * Holds what a settings fetch uses (context, request, call and the two holders) along with the
 * latest parsed Settings and a task to complete with them.
 */
package app.settings

import android.content.Context
import app.adapter.ValueHolder
import app.crashsettings.Settings
import app.crashsettings.SettingsRequest
import com.google.android.gms.internal.measurement.J1_2
import com.google.android.gms.tasks.TaskCompletionSource
import java.util.concurrent.atomic.AtomicReference

/** timeHolder holds the CurrentTimeProvider, cacheHolder the settings cache File. */
class SettingsController(
    val context: Context,
    val request: SettingsRequest,
    val settingsCall: J1_2,
    val timeHolder: ValueHolder,
    val cacheHolder: ValueHolder
) {
    /**
     * Stays null until a fetch succeeds, and a failed fetch leaves it null.
     */
    val settings = AtomicReference<Settings>()
    /**
     * Starts as an incomplete task, which SettingsTest expects to hold the same Settings after a
     * successful fetch.
     */
    val settingsTask = AtomicReference(TaskCompletionSource<Settings>())
}
