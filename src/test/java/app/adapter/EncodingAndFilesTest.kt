/*
 * Checks MultiCallbackAdapter over four targets: a JSON encoder config, a tag builder, a profile
 * install receiver and a File. Tests compare the JSON text, the snapshots of built tags, the
 * receiver's result code and the bytes read through a channel.
 */
package app.adapter

import android.content.BroadcastReceiver
import androidx.profileinstaller.ProfileInstallReceiver
import androidx.profileinstaller.ProfileInstaller
import app.encoding.Encoder
import app.encoding.JsonEncoderConfig
import app.proto.TaggedEventBuilder
import java.io.File
import java.io.IOException
import java.nio.ByteBuffer
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EncodingAndFilesTest {
    class Point
    class Label

    /**
     * Point goes to an object encoder that adds a string, a number, a list, a map and a null
     * inside braces. Label goes to a value encoder that writes the bare string "label". Any other
     * class reaches the fallback, which always throws IOException.
     */
    private fun serialize(value: Any, ignoreNullValues: Boolean) = MultiCallbackAdapter(JsonEncoderConfig(
        mapOf(Point::class.java to Encoder { _, context ->
            context.add("s", "a").add("n", 2).add("l", listOf(1, Label())).add("m", mapOf("k" to true)).add("z", null)
        }),
        mapOf(Label::class.java to Encoder { _, context -> context.add("label") }),
        { _, _ -> throw IOException() }, ignoreNullValues
    ), 0).serialize(value)

    @Test
    fun serializeUsesRegisteredEncodersAndSwallowsErrors() {
        // With ignoreNullValues set, the null "z" field is dropped, and the Label in the list
        // becomes "label".
        assertEquals("""{"s":"a","n":2,"l":[1,"label"],"m":{"k":true}}""", serialize(Point(), true))
        // Without the flag, "z" is written as null.
        assertEquals("""{"s":"a","n":2,"l":[1,"label"],"m":{"k":true},"z":null}""", serialize(Point(), false))
        // Any() has no encoder, so the fallback throws right after the opening brace. The expected
        // "{" shows that the partial output is returned and the error is not rethrown.
        assertEquals("{", serialize(Any(), true))
    }

    @Test
    fun tagsBuiltEarlierStayUnchangedAndUnmodifiable() {
        val adapter = MultiCallbackAdapter(TaggedEventBuilder(), 0)
        adapter.putStringTag(null, "a", "1")
        val first = adapter.buildTags()
        // A later put, even one handed the earlier result, must not change that result, so each
        // build is a snapshot.
        adapter.putStringTag(first, "b", "2")
        assertEquals(mapOf("a" to "1"), first)
        assertEquals(mapOf("a" to "1", "b" to "2"), adapter.buildTags())
        // The built map must reject writes even through java.util.Map, which gets around Kotlin's
        // read-only type.
        @Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN")
        assertThrows(UnsupportedOperationException::class.java) { (first as java.util.Map<String?, String>).put("c", "3") }
    }

    @Test
    fun resultCodeReachesReceiverForErrorCodesToo() {
        val receiver = ProfileInstallReceiver()
        // setResultCode throws unless a result is pending, so an ordered one is attached first.
        receiver.pendingResult = BroadcastReceiver.PendingResult(0, null, null, 0, true, false, null, 0, 0)
        // An error code that comes with an exception is still expected to become the result code.
        MultiCallbackAdapter(receiver, 0).onResultReceived(ProfileInstaller.RESULT_IO_EXCEPTION, IOException())
        assertEquals(ProfileInstaller.RESULT_IO_EXCEPTION, receiver.resultCode)
        MultiCallbackAdapter(receiver, 0).onResultReceived(ProfileInstaller.RESULT_INSTALL_SUCCESS, null)
        assertEquals(ProfileInstaller.RESULT_INSTALL_SUCCESS, receiver.resultCode)
    }

    @Test
    fun openChannelReadsTheFile() {
        // The temp file holds the three bytes of "abc".
        val file = File.createTempFile("channel", null).apply { writeText("abc") }
        val buffer = ByteBuffer.allocate(3)
        // use closes the channel after one read fills the 3-byte buffer.
        MultiCallbackAdapter(file, 0).openChannel().use { it.read(buffer) }
        assertEquals("abc", String(buffer.array()))
    }
}
