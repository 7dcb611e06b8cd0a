package app.proto

class TaggedEventBuilder {
    var c = TaggedEvent()

    /** Copies the event before a write, so that one handed out earlier does not change. */
    fun c() {
        c = TaggedEvent(HashMap(c.getStringTagsMap()))
    }
}
