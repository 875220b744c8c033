package unnamed

import java.nio.charset.Charset

/** The charset the app stores its texts in. */
object TextCharsets {
    @JvmField
    val defaultCharset: Charset = Charsets.UTF_8
}
