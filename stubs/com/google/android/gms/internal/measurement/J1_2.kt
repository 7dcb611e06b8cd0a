// Stand-in for the crash-reporting SDK's R8-shortened settings call; no served release has it.
package com.google.android.gms.internal.measurement

import app.crashsettings.SettingsRequest
import app.network.HttpGetRequest
import org.json.JSONObject

/** c is the settings URL. */
class J1_2(var c: String?) {
    /** The JSON of a 2xx body, else null. */
    fun x(response: HttpGetRequest.Response) = if (response.code in 200..299) JSONObject(response.body) else null

    companion object {
        fun u(request: SettingsRequest) = mapOf("instance" to request.instanceId, "build_version" to request.buildVersion)

        fun b(httpRequest: HttpGetRequest, request: SettingsRequest) {
            httpRequest.headers["X-APP-ID"] = request.appId
        }
    }
}
