/*
 * Supplies the current time in milliseconds, and a fixed lambda can stand in for it.
 */
package app.time

fun interface CurrentTimeProvider {
    fun getCurrentTimeMillis(): Long
}
