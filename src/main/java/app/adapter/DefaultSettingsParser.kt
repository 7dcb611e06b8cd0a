package app.adapter

import app.crashsettings.Settings
import app.time.CurrentTimeProvider
import org.json.JSONObject

/** Parses settings of any version but 3; they stay cached for the default hour. */
open class DefaultSettingsParser(val version: Int) {
    /**
     * Ignores json: a time of 1000 gives an expiry of 3_601_000 ms.
     */
    open fun parse(time: CurrentTimeProvider, json: JSONObject) = Settings(time.getCurrentTimeMillis() + 3600 * 1000L)
}
