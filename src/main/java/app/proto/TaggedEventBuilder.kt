package app.proto

class TaggedEventBuilder {
    var instance = TaggedEvent()

    /** Copies the event before a write, so that one handed out earlier does not change. */
    fun copyOnWrite() {
        instance = TaggedEvent(HashMap(instance.getStringTagsMap()))
    }
}
