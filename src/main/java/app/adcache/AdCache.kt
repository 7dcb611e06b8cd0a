/*
 * Holds ads in a ConcurrentHashMap, which rejects null keys and null values.
 */
package app.adcache

import java.util.concurrent.ConcurrentHashMap

class AdCache {
    val ads = ConcurrentHashMap<Any, Any>()
}
