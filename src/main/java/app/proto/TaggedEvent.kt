/*
 * Holds string tags. getStringTagsMap returns the same map under a read-only type, and
 * mutableStringTags exposes it for writes.
 */
package app.proto

class TaggedEvent(private val stringTags: MutableMap<String?, String> = HashMap()) {
    fun getStringTagsMap(): Map<String?, String> = stringTags

    companion object {
        fun mutableStringTags(event: TaggedEvent) = event.stringTags
    }
}
