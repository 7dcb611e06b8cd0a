/*
 * Bundles per-class encoders, a fallback and the null-handling switch, matching
 * JsonEncoderContext's constructor parameters.
 */
package app.encoding

class JsonEncoderConfig(
    val objectEncoders: Map<Class<*>, Encoder>,
    val valueEncoders: Map<Class<*>, Encoder>,
    val fallbackEncoder: Encoder,
    val ignoreNullValues: Boolean
)
