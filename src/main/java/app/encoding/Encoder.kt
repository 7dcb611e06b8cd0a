package app.encoding

/** An object encoder adds named values to the context; a value encoder writes one value to it. */
fun interface Encoder {
    fun encode(value: Any, context: JsonEncoderContext)
}
