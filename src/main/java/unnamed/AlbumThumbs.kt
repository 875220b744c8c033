package unnamed

import android.view.View
import android.widget.ImageView
import com.live.voicebar.widget.glide.BiTeaRoundedCorners
import com.live.voicebar.widget.glide.load
import com.mitalin.album.AlbumFile
import java.util.Collections

/**
 * Hears taps on the album's thumbnail lists. A listener overrides the names it uses; a remove
 * reaches both of its names.
 */
interface ItemActionListener {
    fun onItemClick(view: View, position: Int) {}
    fun onItemLongClick(view: View, position: Int) {}
    fun onRemoveClick(view: View, position: Int) = onItemRemove(view, position)
    fun onItemRemove(view: View, position: Int) {}
}

typealias ItemListener = ItemActionListener
typealias OnItemActionListener = ItemActionListener

/** Loads album thumbnails with rounded corners. */
class AlbumImageLoader private constructor() {
    fun loadThumbnail(view: ImageView, albumFile: AlbumFile, radius: Int) =
        view.load(albumFile, cornerRadius = BiTeaRoundedCorners.ofRadius(radius))

    companion object {
        private val instance by lazy { AlbumImageLoader() }

        @JvmName("loader")
        fun getInstance() = instance
    }
}

/** One-element payloads for partial rebinds. */
object Singletons {
    fun <T> of(value: T): List<T> = Collections.singletonList(value)
}

/** A key telling album files apart by content: the same source file (as edited) gives the same key. */
fun AlbumFile.contentKey(): String = "$path|$editPath"

/** Sets [rect] to where [view] is on screen. */
fun applyRect(rect: android.graphics.Rect, view: View) {
    val location = IntArray(2)
    view.getLocationOnScreen(location)
    rect.set(location[0], location[1], location[0] + view.width, location[1] + view.height)
}

/** Collects the flow with [action]. */
suspend fun <T> kotlinx.coroutines.flow.Flow<T>.collectFlow(action: suspend (T) -> Unit) = collect { action(it) }
