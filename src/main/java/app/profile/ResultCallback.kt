/*
 * Receives a result code with optional Serializable data, such as an exception.
 */
package app.profile

import java.io.Serializable

interface ResultCallback {
    fun onResultReceived(code: Int, data: Serializable?)
}
