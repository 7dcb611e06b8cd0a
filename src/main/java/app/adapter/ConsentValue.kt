/*
 * Maps single-character codes to consent states, and fromCode falls back to UNINITIALIZED for any
 * other character.
 */
package app.adapter

enum class ConsentValue(val code: Char) {
    UNINITIALIZED('-'),
    DENIED('0'),
    GRANTED('1')
}

object ConsentValues {
    fun fromCode(code: Char) = ConsentValue.values().firstOrNull { it.code == code } ?: ConsentValue.UNINITIALIZED
}
