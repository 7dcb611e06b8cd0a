/*
 * Gives a read-only Map type that delegates every call to the given map, so later changes to that
 * map show through.
 */
package app.dsl

class DslMap(map: Map<String?, String>) : Map<String?, String> by map
