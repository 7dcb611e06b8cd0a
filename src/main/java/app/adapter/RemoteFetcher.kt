package app.adapter

import java.io.IOException

class RemoteFetcher {
    var body: ByteArray? = null

    /** Keeps the body of a 2xx response that came without error; a failed one leaves nothing. */
    fun handleResponse(unused: Boolean, status: Int, error: IOException?, body: ByteArray?) {
        // The unused flag has no effect; any status in 200..299 counts.
        this.body = if (error == null && status in 200..299) body else null
    }
}
