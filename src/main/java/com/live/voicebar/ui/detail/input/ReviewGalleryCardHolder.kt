/*
 * Fills one card with an album file: it loads the picture, sets a Gif, Video or Image badge with a
 * duration label for videos, and makes the delete button remove this file.
 */
package com.live.voicebar.ui.detail.input

import android.view.View
import com.live.voicebar.ktx.formatDuration
import com.live.voicebar.widget.glide.load
import com.live.voicebar.widget.grid.GridContentType
import com.live.voicebar.widget.grid.GridIconType
import com.mitalin.album.AlbumFile
import com.mitalin.ktx.setOnSafeClickListener
import unnamed.GalleryHolder
import unnamed.ItemReviewGalleryImageBinding

class ReviewGalleryCardHolder(
    private val galleryAdapter: ReviewGalleryAdapter,
    view: View
) : GalleryHolder<AlbumFile>(galleryAdapter, view) {
    var binding = ItemReviewGalleryImageBinding.bind(view)

    override fun bindItemData(position: Int, data: Any) {
        // Any other kind of data leaves the card as it was.
        if (data !is AlbumFile) return
        val isGif = data.isGifType
        val isVideo = data.isVideo
        binding.image.load(data)
        // Gif is checked before video, so a file flagged as both gets the Gif badge but still
        // shows the duration; non-video files get an empty label.
        binding.image.setContent(
            imageType = if (isGif) GridIconType.Gif else if (isVideo) GridIconType.Video else GridIconType.Image,
            text = if (isVideo) (data.duration / 1000).formatDuration() else "",
            contentType = GridContentType.Publish
        )
        binding.delete.setOnSafeClickListener {
            galleryAdapter.removeItem(data)
        }
    }
}
