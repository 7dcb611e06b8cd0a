package app.adapter

import app.crashsettings.Settings
import app.time.CurrentTimeProvider
import org.json.JSONObject

/** Version 3 settings stay cached for cache_duration seconds, an hour when absent. */
class SettingsV3Parser(version: Int) : DefaultSettingsParser(version) {
    /**
     * cache_duration is seconds: time 1000 and 60 give 61_000 ms.
     */
    override fun parse(time: CurrentTimeProvider, json: JSONObject) =
        Settings(time.getCurrentTimeMillis() + json.optInt("cache_duration", 3600) * 1000L)
}
