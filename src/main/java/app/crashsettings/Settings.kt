/*
 * Holds the time, in milliseconds, at which fetched settings expire.
 */
package app.crashsettings

class Settings(val expiresAtMillis: Long)
