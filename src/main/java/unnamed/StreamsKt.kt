/*
 * Copies all characters from a Reader into a Writer through one reused buffer, and builds a
 * Reader's whole text on that copy.
 */
package unnamed

import java.io.Reader
import java.io.StringWriter
import java.io.Writer

public fun Reader.copyTo(out: Writer, bufferSize: Int = DEFAULT_BUFFER_SIZE): Long {
    var charsCopied = 0L
    val buffer = CharArray(bufferSize)
    var chars = read(buffer)
    // read returns -1 at end of stream, which ends the loop.
    while (chars >= 0) {
        out.write(buffer, 0, chars)
        charsCopied += chars
        chars = read(buffer)
    }
    return charsCopied
}

public fun Reader.readText(): String {
    val sw = StringWriter()
    this.copyTo(sw)
    return sw.toString()
}
