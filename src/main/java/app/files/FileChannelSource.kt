/*
 * Supplies a FileChannel each time openChannel is called.
 */
package app.files

import java.nio.channels.FileChannel

interface FileChannelSource {
    fun openChannel(): FileChannel
}
