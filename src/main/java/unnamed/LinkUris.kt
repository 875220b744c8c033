package unnamed

import android.net.Uri
import com.live.voicebar.api.entity.Link

object LinkUris {
    /** The link's cover image (its thumb url) as a Uri; Uri.EMPTY when it has none. */
    fun toUri(link: Link): Uri = link.thumbUrl?.takeIf { it.isNotEmpty() }?.let(Uri::parse) ?: Uri.EMPTY
}
