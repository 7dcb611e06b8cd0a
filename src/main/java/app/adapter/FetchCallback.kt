/*
 * Receives a fetch outcome as url, HTTP status, any IOException, body bytes and headers.
 */
package app.adapter

import java.io.IOException

interface FetchCallback {
    fun onFetched(url: String?, status: Int, error: IOException?, body: ByteArray?, headers: Map<*, *>?)
}
