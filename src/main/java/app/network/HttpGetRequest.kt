/*
 * Sends one GET request with URL-encoded query parameters and any headers set beforehand, and
 * returns the status code and the body text. Bodies are read for error codes too, so 4xx and 5xx
 * responses still carry their text. An IOException from connecting or reading propagates to the
 * caller.
 */
package app.network

import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

class HttpGetRequest(val url: String?, val queryParams: Map<String, String>?) {
    /**
     * Callers fill this before execute, and each entry is sent as a request property.
     */
    val headers = HashMap<String, String>()

    class Response(val code: Int, val body: String?)

    fun execute(): Response {
        // Keys and values are form-encoded as UTF-8, so a space becomes + and & becomes %26. A
        // null or empty map gives an empty query and no "?".
        val query = queryParams.orEmpty().entries.joinToString("&") {
            URLEncoder.encode(it.key, "UTF-8") + "=" + URLEncoder.encode(it.value, "UTF-8")
        }
        val connection = URL(if (query.isEmpty()) url else "$url?$query").openConnection() as HttpURLConnection
        try {
            headers.forEach { (name, value) -> connection.setRequestProperty(name, value) }
            val code = connection.responseCode
            // Codes below 400 read inputStream and the rest read errorStream, which is null when
            // the server sent no body, and that yields a null body.
            val stream = if (code < 400) connection.inputStream else connection.errorStream
            return Response(code, stream?.bufferedReader()?.use { it.readText() })
        } finally {
            // Runs even when reading throws, so the connection is always released.
            connection.disconnect()
        }
    }
}
