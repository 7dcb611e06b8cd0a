/*
 * Closes a possibly null Closeable, swallowing IOException while other exceptions still propagate.
 */
package app.util

import java.io.Closeable
import java.io.IOException

object CommonUtils {
    fun closeQuietly(closeable: Closeable?) {
        try {
            closeable?.close()
        } catch (unused: IOException) {
        }
    }
}
