/*
 * Returns the value unchanged and throws a plain NullPointerException when it is null.
 */
package app.checks

object Checks {
    fun <T> checkNotNull(value: T?): T = value ?: throw NullPointerException()
}
