/*
 * Binds one picture or video cell of the publish gallery: it loads the thumbnail, labels the cell
 * as GIF, video or image with a video's length, and wires the delete button to report the cell's
 * current adapter position and its file.
 */
package unnamed

import android.view.View
import com.live.voicebar.ktx.formatDuration
import com.live.voicebar.ui.publish.GalleryAdapter
import com.live.voicebar.widget.glide.load
import com.live.voicebar.widget.grid.GridContentType
import com.live.voicebar.widget.grid.GridIconType
import com.mitalin.album.AlbumFile
import com.mitalin.ktx.setOnSafeClickListener

/**
 * An image or video of the publish gallery with its delete button; [onDelete] gets the cell's
 * position and file.
 */
class GalleryImageHolder(
    galleryAdapter: GalleryAdapter,
    view: View,
    private val onDelete: (Int, AlbumFile) -> Unit,
) : GalleryHolder<AlbumFile>(galleryAdapter, view), ItemTouchViewHolder {
    private val binding = ItemGalleryImageBinding.bind(view)

    override fun bindItemData(position: Int, data: Any) {
        if (data !is AlbumFile) return
        val isVideo = data.isVideo
        binding.image.load(data)
        // The video's duration is divided by 1000 before formatDuration, so 65000 becomes 65. GIFs
        // are checked before videos, and every non-video gets an empty label.
        binding.image.setContent(
            if (data.isGifType) GridIconType.Gif else if (isVideo) GridIconType.Video else GridIconType.Image,
            if (isVideo) (data.duration / 1000).formatDuration() else "",
            GridContentType.Publish
        )
        binding.delete.setOnSafeClickListener {
            // bindingAdapterPosition is read when the tap happens, not captured at bind time, so a
            // cell moved by dragging still reports the position it holds now.
            onDelete(bindingAdapterPosition, data)
        }
    }
}
