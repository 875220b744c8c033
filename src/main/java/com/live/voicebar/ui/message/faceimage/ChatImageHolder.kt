/*
 * Sizes a chat image view from the image's dimensions and rotation, then loads it with 16dp
 * rounded corners. The source is chosen in order: a remote URL, then a local file, then the origin
 * URL inside the image JSON, then a URL built from the image id. Tapping the view opens
 * MediaActivity with a one-item media list. The view's on-screen bounds are recorded for the
 * viewer, and the URI is preloaded.
 */
package com.live.voicebar.ui.message.faceimage

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import androidx.core.net.toUri
import com.norlavio.mojito.R
import com.live.voicebar.FrodoDebug
import com.live.voicebar.api.entity.Image
import com.live.voicebar.api.entity.ImageSource
import com.live.voicebar.api.entity.Media
import com.live.voicebar.ui.media.MediaActivity
import com.live.voicebar.ui.media.image.FrodoImageLoader
import com.live.voicebar.widget.glide.BiTeaRoundedCorners
import com.live.voicebar.widget.glide.loadImageSource
import java.io.File
import org.json.JSONObject
import unnamed.ContextUtils
import unnamed.DisplayUtils
import unnamed.ImageConfig
import unnamed.ImageDisplaySizer
import unnamed.ImageSizeUtils
import unnamed.IntentFallback
import unnamed.JsonUtils
import unnamed.MediaUri
import unnamed.StatTracker
import unnamed.isValidUri

fun setImageContent(
    id: Long,
    imageView: ImageView,
    imageId: Long,
    imageUrl: String?,
    imageJson: JSONObject?,
    imagePath: String?,
    w: Int,
    h: Int,
    rotate: Int,
    complete: (Drawable) -> Unit = {},
) {
    // The first two entries of the returned array are used as width and height. The path and
    // rotation are passed so the size helper can account for them.
    val dimension = ImageSizeUtils.getImageSize(
        w,
        h,
        imagePath,
        rotate,
    )

    // 确定宽度输入
    val imageSize = ImageDisplaySizer.calculateRect(
        dimension[0].toInt(),
        dimension[1].toInt(),
    )

    // 设置图片大小
    imageView.layoutParams.apply {
        this.width = DisplayUtils.dp2px(imageView.resources, imageSize.width())
            .toInt()
        this.height = DisplayUtils.dp2px(imageView.resources, imageSize.height())
            .toInt()
    }

    // When both a URL and a path are present, the URL wins and the path is ignored.
    val uri = when {
        imageUrl.isNullOrEmpty().not() -> {
            imageUrl!!.toUri()
        }

        imagePath.isNullOrEmpty().not() -> {
            File(imagePath!!).toUri()
        }

        else -> {
            // 获取原图url
            val srcUrl = try {
                // A null origin, a null urls list or a null parse result falls through to the
                // id-based URL. An empty urls list throws on get(0), and the catch falls back to
                // the same URL.
                JsonUtils.fromJson(
                    imageJson?.toString(),
                    ServerImageDataList::class.java,
                )?.run {
                    this.origin?.urls?.get(0)
                } ?: buildImageUrl(imageView.context, imageId)
            } catch (_: Throwable) {
                buildImageUrl(imageView.context, imageId)
            }

            srcUrl.toUri()
        }
    }

    imageView.loadImageSource(
        uri,
        imageConfig = ImageConfig(
            width = imageSize.width().toInt(),
            height = imageSize.height().toInt(),
            defaultResId = R.drawable.image_placeholder_radius_16,
        ),
        cornerRadius = BiTeaRoundedCorners.ofRadius(
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                16f,
                Resources.getSystem().displayMetrics,
            ).toInt(),
        ),
    )

    // The click captures the size and uri computed above, so the viewer opens the same source that
    // was displayed.
    imageView.setOnClickListener {
        onClick(
            imageSize,
            uri,
            it,
        )
    }
}

private fun onClick(
    imageSize: RectF,
    uri: Uri,
    view: View,
) {
    // The origin size is the displayed dp size, not the image's real pixel size.
    val image = Image(
        origin = ImageSource(
            width = imageSize.width().toInt(),
            height = imageSize.height().toInt(),
            url = uri.toString(),
        ),
    )

    val medias = arrayListOf(
        Media(
            type = "img",
            image = image,
        ),
    )

    openBigImage(view, medias)
}

private fun openBigImage(
    view: View,
    medias: List<Media>,
) {
    val mediaList = ArrayList(medias)
    val preloadUris = ArrayList<Uri>()

    // Only one view is supplied, so only media 0 gets a measured rect. Any later media would reuse
    // the last measured rect through emptyRect; for example, media 1 would copy the rect of media
    // 0.
    val views = ArrayList<View>().apply {
        add(view)
    }
    val emptyRect = Rect()

    mediaList.forEachIndexed { index, media ->
        val cacheView = views.getOrNull(index)
        if (cacheView != null) {
            val location = IntArray(2)
            cacheView.getLocationOnScreen(location)
            val left = location[0]
            val top = location[1]
            val right = left + cacheView.width
            val bottom = top + cacheView.height

            val rect = Rect(left, top, right, bottom)
            media.drawCacheRect.set(rect)
            emptyRect.set(rect)
        } else {
            media.drawCacheRect.set(emptyRect)
        }

        val imageUri = MediaUri.fromMedia(media)
        // Only URIs that pass isValidUri are preloaded.
        if (imageUri.isValidUri()) {
            preloadUris.add(imageUri)
        }
    }

    val context = view.context
    val intent = Intent(context, MediaActivity::class.java).apply {
        putParcelableArrayListExtra(
            "__intent_list",
            mediaList,
        )

        // The viewer starts at the first and only item.
        putExtra("__intent_index", 0)
    }
    val activity = ContextUtils.findActivity(context)
    // With no Activity behind the context, the intent goes through the fallback helper before it
    // is started.
    if (activity == null) {
        IntentFallback.addNewTaskFlag(intent)
    }
    StatTracker.putTrackerExtras(
        intent,
        context,
        MediaActivity::class.java,
    )

    activity?.let {
        context.startActivity(
            intent,
            null,
        )
    } ?: run {
        context.startActivity(
            intent,
            null,
        )
    }

    // Preloading is requested after the viewer is started.
    FrodoImageLoader.preloadImages(*preloadUris.toTypedArray())
}

/**
 * Dev builds get the host prefix "test-img" and other builds get "img". The id goes into the path,
 * followed by the size segment "src".
 */
private fun buildImageUrl(context: Context, imageId: Long): String {
    return "http://${if (FrodoDebug.isDevBuild(context)) {
        "test-img"
    } else {
        "img"
    }}.media.example/img/view/id/$imageId/sz/src"
}
