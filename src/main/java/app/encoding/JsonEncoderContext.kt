/*
 * Writes values as JSON through an Android JsonWriter over the given Writer. add(value) handles
 * null, strings, numbers, booleans, collections, arrays and maps itself, and recurses into their
 * items. Any other class goes first to a value encoder; otherwise an object encoder, or the
 * fallback, fills a pair of braces. Encoders call back into add on the same context, so the
 * nesting of the output follows the object graph. close only flushes and leaves the Writer open.
 */
package app.encoding

import android.util.JsonWriter
import java.io.Writer

class JsonEncoderContext(
    writer: Writer,
    private val objectEncoders: Map<Class<*>, Encoder>,
    private val valueEncoders: Map<Class<*>, Encoder>,
    private val fallbackEncoder: Encoder,
    private val ignoreNullValues: Boolean
) {
    val jsonWriter = JsonWriter(writer)

    fun add(value: Any?): JsonEncoderContext {
        when (value) {
            null -> jsonWriter.nullValue()
            is String -> jsonWriter.value(value)
            is Number -> jsonWriter.value(value)
            is Boolean -> jsonWriter.value(value)
            is Collection<*>, is Array<*> -> {
                jsonWriter.beginArray()
                (if (value is Array<*>) value.asList() else value as Collection<*>).forEach { add(it) }
                jsonWriter.endArray()
            }
            is Map<*, *> -> {
                jsonWriter.beginObject()
                // Keys become names through toString, so a null key is written as "null". Null
                // items pass through add(name, value) and are therefore dropped when
                // ignoreNullValues is set.
                value.forEach { (name, item) -> add(name.toString(), item) }
                jsonWriter.endObject()
            }
            else -> {
                // Lookup uses the exact runtime class, so a subclass of a registered class finds
                // no encoder.
                val valueEncoder = valueEncoders[value.javaClass]
                if (valueEncoder != null) {
                    // A value encoder writes the value itself, and no braces are added around it.
                    valueEncoder.encode(value, this)
                } else {
                    // Object and fallback encoders only add named fields, and the braces come from
                    // here. An exception from the encoder propagates before endObject, so the
                    // object is left open in the output.
                    jsonWriter.beginObject()
                    (objectEncoders[value.javaClass] ?: fallbackEncoder).encode(value, this)
                    jsonWriter.endObject()
                }
            }
        }
        // Returning this lets calls chain, as in add("a", 1).add("b", 2).
        return this
    }

    /** A null value is left out when ignoreNullValues is set. */
    fun add(name: String, value: Any?): JsonEncoderContext {
        // The name is written only together with its value, so skipping a null leaves no dangling
        // name.
        if (value != null || !ignoreNullValues) {
            jsonWriter.name(name)
            add(value)
        }
        return this
    }

    fun close() = jsonWriter.flush()
}
