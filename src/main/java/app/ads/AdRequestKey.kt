/*
 * Wraps the string key that a loaded ad is cached under.
 */
package app.ads

class AdRequestKey(val key: String)
