/*
 * Binds Media items into grid cells and opens the full-screen viewer when a cell is tapped.
 * onDisplayImage picks the cell icon, with long image taking priority over video and video over
 * image, and a duration label for videos. It then loads either a local upload file, when
 * BiTeaUploader has a path for the media id, or the remote media. onItemImageClick stores each
 * sibling cell's on-screen rect on its media, passes the list and tapped index to MediaActivity,
 * and then preloads the valid URIs. onDisplayRemaining labels the overflow cell with the number of
 * hidden items.
 */
package com.live.voicebar.ui.media.image

import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.widget.ImageView
import com.norlavio.mojito.R
import com.live.voicebar.api.entity.Media
import com.live.voicebar.ktx.formatDuration
import com.live.voicebar.ui.media.MediaActivity
import com.live.voicebar.ui.publish.upload.BiTeaUploader
import com.live.voicebar.widget.glide.loadImageSource
import com.live.voicebar.widget.grid.GridContentType
import com.live.voicebar.widget.grid.GridIconType
import com.live.voicebar.widget.grid.GridItemView
import java.io.File
import unnamed.GridImageAdapter
import unnamed.ImageConfig
import unnamed.IntentFallback
import unnamed.UriUtils
import unnamed.childViews
import unnamed.findActivity
import unnamed.isLongImage
import unnamed.isVideo
import unnamed.MediaUri
import unnamed.putTrackerExtras

class FrodoGridImageAdapter : GridImageAdapter {
    var isReviewPublish: Boolean = false

    override fun onDisplayImage(imageView: GridItemView, rect: Rect, media: Media) {
        val isLongImage = media.isLongImage()
        val isVideo = media.isVideo()
        imageView.setContent(
            imageType = if (isLongImage) {
                GridIconType.LongImage
            } else {
                if (isVideo) GridIconType.Video else GridIconType.Image
            },
            text = if (isVideo) {
                ((media.video?.duration ?: 0L) / 1000).toLong().formatDuration()
            } else {
                ""
            },
            contentType = if (isReviewPublish) {
                GridContentType.ReviewPublish
            } else {
                GridContentType.Post
            }
        )
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP)
        // A non-null path means the uploader still has a local file for this media id, so that
        // file is shown instead of the remote source.
        val uploadResource = BiTeaUploader.getFilePath(media.id)
        if (uploadResource != null) {
            imageView.loadImageSource(
                Uri.fromFile(File(uploadResource)),
                imageConfig = ImageConfig(
                    width = rect.width(),
                    height = rect.height(),
                    radius = R.drawable.image_placeholder_radius_8
                )
            )
        } else {
            imageView.loadImageSource(
                media,
                rect.width(),
                rect.height()
            )
        }
    }

    override fun onItemImageClick(imageView: GridItemView, position: Int, list: List<Media>) {
        val context = imageView.context
        // The list is copied into an ArrayList because putParcelableArrayListExtra requires one.
        val medias = ArrayList(list)
        val frodoImages = mutableListOf<Uri>()
        val views = imageView.parent.childViews()
        val fallback = Rect()
        medias.forEachIndexed { index, media ->
            if (index < views.size) {
                val location = IntArray(2)
                views[index].getLocationOnScreen(location)
                val x = location[0]
                val y = location[1]
                val rect = Rect(x, y, x + views[index].width, y + views[index].height)
                media.drawCacheRect.set(rect)
                fallback.set(rect)
            } else {
                media.drawCacheRect.set(fallback)
            }
            // Invalid URIs are left out of the preload set, but their media still goes to the
            // viewer.
            val uri = MediaUri.toUri(media)
            if (UriUtils.isValid(uri)) {
                frodoImages.add(uri)
            }
        }
        val intent = Intent(context, MediaActivity::class.java).apply {
            putParcelableArrayListExtra("__intent_list", medias)
            putExtra("__intent_index", position)
        }
        val activity = context.findActivity()
        // With no activity behind the context, the intent goes through IntentFallback.prepare
        // before it is started.
        if (activity == null) {
            IntentFallback.prepare(intent)
        }
        intent.putTrackerExtras(context, MediaActivity::class.java)
        if (activity != null) {
            context.startActivity(intent, null)
        } else {
            context.startActivity(intent, null)
        }
        // Preloading starts after the viewer is launched, with the URIs collected in list order.
        FrodoImageLoader.preloadImages(*frodoImages.toTypedArray())
    }

    override fun onItemImageLongClick(imageView: GridItemView, position: Int, list: List<Media>): Boolean {
        // Returning false leaves long presses unconsumed.
        return false
    }

    override fun onDisplayRemaining(gridItemView: GridItemView, position: Int, itemCount: Int) {
        // For example, an itemCount of 12 at position 9 shows "3+".
        val remainder = itemCount - position
        gridItemView.setIcon(GridIconType.Text, "$remainder+")
        gridItemView.postInvalidate()
    }
}
