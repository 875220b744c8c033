/*
 * Loads images through Glide into views and tints the loaded drawables with a shared cover colour.
 * The public entry points cover album files, avatars, raw URIs and `Media`. The `Media` and rect
 * overloads reduce to the URI overload of `loadImageSource`. That overload picks a bitmap
 * transformation from the view's scale type, adds corner rounding, optionally goes through the
 * blur-hash step, and then hands off to `loadImageInto`. `loadImageInto` loads into an `ImageView`
 * directly, or sets the result as the background of any other view. `suspendLoadImageSource` wraps
 * the same path and resumes with the drawable that the completion callback reports.
 */
package com.live.voicebar.widget.glide

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.GlideException
import com.norlavio.mojito.R
import com.live.voicebar.api.entity.Media
import com.live.voicebar.uikit.blurhash.loadBlurHash
import com.mitalin.album.AlbumFile
import kotlinx.coroutines.suspendCancellableCoroutine
import unnamed.AlbumSignatures
import unnamed.AppContextProvider
import unnamed.AvatarDecoration
import com.bumptech.glide.load.resource.bitmap.CenterInside
import androidx.core.content.ContextCompat
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.load.resource.gif.GifDrawableTransformation
import unnamed.ImageConfig
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.UnitTransformation
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import unnamed.RoundedRectTransformation
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.request.transition.Transition
import unnamed.activity
import unnamed.imageUri
import unnamed.isAlive
import unnamed.videoUri
import com.bumptech.glide.request.target.CustomViewTarget

/**
 * Converted with the system display metrics, not a view's context, then truncated; at density 3.0
 * this gives 18 px, and at density 1.5 it gives 9 px.
 */
val CORNER_RADIUS_PX =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, Resources.getSystem().displayMetrics).toInt()

// 设置图片蒙层颜色
private fun setImageCoverTint(context: Context, drawable: Drawable) {
    // The colour is resolved against the given context so themed colour resources match it; the
    // filter is stored on the drawable instance, so it stays on that drawable wherever it is drawn
    // next.
    val color = ContextCompat.getColor(context, R.color.C_ImageCover)
    // `BlendModeColorFilter` only exists from API 29; older devices get the equivalent
    // `PorterDuff` SRC_ATOP filter, which paints the colour over the drawable's opaque pixels
    // only.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        drawable.colorFilter = BlendModeColorFilter(color, BlendMode.SRC_ATOP)
    } else {
        @Suppress("DEPRECATION")
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
    }
}

// Reports null on failure; drawables get the cover tint unless skipCover is set
private fun <TranscodeType : Any> RequestBuilder<TranscodeType>.addLoadListener(
    context: Context,
    skipCover: Boolean,
    loadComplete: (Drawable?) -> Unit,
): RequestBuilder<TranscodeType> = addListener(object : RequestListener<TranscodeType> {
    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<TranscodeType?>,
        isFirstResource: Boolean,
    ): Boolean {
        loadComplete(null)
        // Returning false lets Glide go on and show the error drawable on the target.
        return false
    }

    override fun onResourceReady(
        resource: TranscodeType,
        model: Any,
        target: Target<TranscodeType?>?,
        dataSource: DataSource,
        isFirstResource: Boolean,
    ): Boolean = if (resource is Drawable) {
        // Non-`Drawable` resources fall to the else branch and never reach `loadComplete`.
        if (!skipCover) {
            setImageCoverTint(context, resource)
        }
        loadComplete(resource)
        // False hands the (now tinted) resource on to the target as usual.
        false
    } else {
        false
    }
})

private fun View.loadImageInto(
    uri: Uri?,
    thumb: Uri?,
    imageConfig: ImageConfig,
    requestOptions: RequestOptions,
    transform: Transformation<Bitmap>,
    loadComplete: (Drawable?) -> Unit,
) {
    val activity = this.context.activity
    // When the hosting activity is finishing or destroyed, nothing is loaded and `loadComplete` is
    // not invoked.
    if (activity?.isDestroyed == true || activity?.isFinishing == true) return

    // A resource id of 0 means the config sets no placeholder, so the shared image placeholder is
    // used; the error drawable then falls back to whichever placeholder was chosen.
    val placeholder = if (imageConfig.placeholderRes != 0) {
        imageConfig.placeholderRes
    } else {
        R.drawable.image_placeholder
    }
    val errorHolderRes = if (imageConfig.errorRes != 0) imageConfig.errorRes else placeholder
    // A null URI shows the placeholder directly and returns before any Glide request is made, so
    // `loadComplete` is not called either.
    if (uri == null) {
        if (this is ImageView) setImageResource(placeholder)
        else setBackgroundResource(placeholder)
        return
    }

    // If the view's context is no longer alive, the application context is used for the theme and
    // the tint instead, and the load is dropped if that is not alive either.
    val actualContext =
        if (this.context.isAlive) this.context else AppContextProvider.get()
    if (!actualContext.isAlive) return

    // For an `ImageView`, `Glide.with(this)` ties the request to the view, so Glide can clear it
    // when the view is detached or reused.
    if (this is ImageView) {
        var requestBuilder: RequestBuilder<Drawable> = Glide
            .with(this)
            .asDrawable()
            .theme(actualContext.theme)
            .fallback(placeholder)
            .placeholder(placeholder)
            .error(errorHolderRes)
            .apply(requestOptions)
            .load(uri)
        // The thumbnail request applies `transform` only to GIF frames through
        // `optionalTransform`; static thumbnails are decoded without it.
        if (thumb != null) {
            requestBuilder = requestBuilder.thumbnail(
                Glide
                    .with(this)
                    .asDrawable()
                    .load(thumb)
                    .optionalTransform(
                        GifDrawable::class.java,
                        GifDrawableTransformation(transform),
                    )
            )
        }
        if (imageConfig.dontAnimate) requestBuilder = requestBuilder.dontAnimate()

        requestBuilder.addLoadListener(
            actualContext,
            imageConfig.skipCover,
            loadComplete,
        )
        // The listener from `addLoadListener` runs before Glide sets the resource on the
        // `ImageView`, so the tint is already on the drawable when it is first drawn.
        requestBuilder.into(this)
    } else {
        // Any other view gets a custom target that writes the result to its background; this path
        // always applies the tint, whatever `imageConfig.skipCover` says.
        Glide.with(actualContext)
            .asDrawable()
            .apply(requestOptions)
            .placeholder(placeholder)
            .error(errorHolderRes)
            .load(uri)
            .into(
                object : CustomViewTarget<View, Drawable>(this@loadImageInto) {
                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable>?,
                    ) {
                        this@loadImageInto.background = resource
                        setImageCoverTint(actualContext, resource)
                        loadComplete(resource)
                    }

                    // The error drawable Glide passes in is not used; the background is simply
                    // cleared and null is reported.
                    override fun onLoadFailed(drawable: Drawable?) {
                        this@loadImageInto.background = null
                        loadComplete(null)
                    }

                    override fun onResourceCleared(drawable: Drawable?) {
                        // Dropping the background when Glide clears the resource keeps the view
                        // from drawing a bitmap that Glide may reuse.
                        this@loadImageInto.background = null
                    }
                }
            )
    }
}

fun ImageView.load(
    albumFile: AlbumFile,
    imageWidth: Int = 0,
    imageHeight: Int = 0,
    skipCover: Boolean = false,
    noRounding: Boolean = false,
    cornerRadius: BiTeaRoundedCorners? = null,
) {
    // Returns silently when the view's context is no longer alive.
    if (!context.isAlive) return
    // The returned key becomes the request signature further down, so cached results are keyed by
    // it as well as by the path.
    val objectKey = AlbumSignatures.signature(albumFile)

    var requestOptions = RequestOptions()
        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
        .format(DecodeFormat.PREFER_ARGB_8888)
        .priority(Priority.IMMEDIATE)

    // `noRounding` keeps only the center crop (the unit transformation does nothing); otherwise
    // the crop is followed by `cornerRadius` or, when that is null, rounded corners of the
    // `album_dp_2` dimension.
    if (noRounding) {
        val multiTransformation = MultiTransformation<Bitmap>(
            CenterCrop(),
            UnitTransformation.get<Bitmap>()
        )
        requestOptions = requestOptions.transform(multiTransformation)
    } else {
        val multiTransformation = MultiTransformation<Bitmap>(
            CenterCrop(),
            cornerRadius
                ?: RoundedCorners(context.resources.getDimensionPixelSize(R.dimen.album_dp_2))
        )
        requestOptions = requestOptions.transform(multiTransformation)
    }

    requestOptions = requestOptions.signature(objectKey)

    // Only shrinks, never enlarges: a 4000×3000 file (12,000,000 px) shown at 300×300 (90,000 px)
    // is decoded at about 300×300 with CENTER_OUTSIDE; with either size at 0 the source size is
    // used.
    if (imageWidth > 0 && imageHeight > 0 && albumFile.width * albumFile.height > imageWidth * imageHeight) {
        requestOptions = requestOptions
            .override(imageWidth, imageHeight)
            .downsample(DownsampleStrategy.CENTER_OUTSIDE)
    }

    // For images, a non-blank `editPath` takes priority over the original path.
    val path = if (albumFile.isImage && !albumFile.editPath.isBlank()) albumFile.editPath else albumFile.path

    val requestBuilder = Glide.with(context)
        .asDrawable()
        .apply(requestOptions)
        .load(path)
        .placeholder(R.drawable.album_placeholder)
        .error(R.drawable.album_placeholder)
    // The empty callback means this listener only applies the cover tint unless `skipCover` is
    // set.
    requestBuilder.addLoadListener(
        context,
        skipCover,
    ) { }
    requestBuilder.into(this)
}

fun ImageView.loadAvatar(
    uri: Uri?,
    skipCover: Boolean = false,
    avatarConf: AvatarDecoration? = null,
    placeholderIcon: Int = R.drawable.ic_avatar_default,
) {
    // Falls back to the application context when the view's context is no longer alive.
    val context = if (context.isAlive) context else AppContextProvider.get()
    // The later `DiskCacheStrategy.DATA` replaces the earlier NONE, because the last setting of an
    // option wins. With `avatarConf` present the bitmap gets a `RoundedRectTransformation` built
    // from its colour and width; otherwise the unit transformation leaves it unchanged.
    val requestOptions = RequestOptions()
        .diskCacheStrategy(DiskCacheStrategy.NONE)
        .optionalTransform(avatarConf?.let { RoundedRectTransformation(it.color, it.width) } ?: UnitTransformation.get<Bitmap>())
        .format(DecodeFormat.PREFER_ARGB_8888)
        .diskCacheStrategy(DiskCacheStrategy.DATA)
    Glide.with(context)
        .load(uri)
        .theme(context.theme)
        .placeholder(placeholderIcon)
        .error(placeholderIcon)
        .apply(requestOptions)
        .into(object : CustomViewTarget<View, Drawable>(this) {
            override fun onResourceReady(
                resource: Drawable,
                transition: Transition<in Drawable>?,
            ) {
                if (!skipCover) {
                    setImageCoverTint(context, resource)
                }
                this@loadAvatar.setImageDrawable(resource)
            }

            // Shows whatever drawable Glide supplies for the failure, which is `placeholderIcon`
            // set as the error drawable.
            override fun onLoadFailed(drawable: Drawable?) {
                this@loadAvatar.setImageDrawable(drawable)
            }

            override fun onResourceCleared(drawable: Drawable?) {
                this@loadAvatar.setImageDrawable(drawable)
            }
        })

}

fun View.loadImageSource(
    uri: Uri?,
    thumb: Uri? = null,
    imageConfig: ImageConfig = ImageConfig(),
    cornerRadius: BiTeaRoundedCorners? = BiTeaRoundedCorners.ofRadius(CORNER_RADIUS_PX),
    complete: (Drawable?) -> Unit = {},
) {
    // FIT_* scale types, MATRIX and CENTER map to `FitCenter`, CENTER_INSIDE maps to
    // `CenterInside`, and CENTER_CROP, any other value and views that are not an `ImageView` all
    // get `CenterCrop`.
    val transformation: Transformation<Bitmap> = if (this is ImageView) {
        when (scaleType) {
            ImageView.ScaleType.MATRIX,
            ImageView.ScaleType.FIT_XY,
            ImageView.ScaleType.FIT_START,
            ImageView.ScaleType.FIT_CENTER,
            ImageView.ScaleType.FIT_END,
            ImageView.ScaleType.CENTER,
            -> FitCenter()

            ImageView.ScaleType.CENTER_INSIDE -> CenterInside()

            ImageView.ScaleType.CENTER_CROP -> CenterCrop()

            else -> CenterCrop()
        }
    } else {
        CenterCrop()
    }

    var requestOptions = RequestOptions()
        .diskCacheStrategy(DiskCacheStrategy.DATA)
        .format(DecodeFormat.PREFER_ARGB_8888)

    // These are the view's current measured size; before layout they are 0, so no override is set
    // and Glide sizes the image from the target instead.
    if (width > 0 && height > 0) {
        requestOptions = requestOptions.override(width, height)
    }

    // Corner rounding runs after the scale transformation, so the corners are cut on the already
    // scaled bitmap; the same chain is applied to GIF frames.
    val newTransform = cornerRadius?.let { MultiTransformation(transformation, it) } ?: transformation
    requestOptions = requestOptions
        .transform(newTransform)
        .optionalTransform(GifDrawable::class.java, GifDrawableTransformation(newTransform))

    // The blur hash is only used when the config names no placeholder resource; `loadBlurHash`
    // continues the load with the options it passes back to the callback.
    if (imageConfig.placeholderRes == 0 && !imageConfig.blurHash.isNullOrEmpty()) {
        requestOptions.loadBlurHash(
            blurHash = imageConfig.blurHash!!,
            target = this,
        ) { newRequestOptions ->
            loadImageInto(
                uri = uri,
                thumb = thumb,
                imageConfig = imageConfig,
                requestOptions = newRequestOptions,
                transform = newTransform,
                loadComplete = complete,
            )
        }
    } else {
        // Without a blur hash, the thumbnail receives the bare scale transformation, without the
        // corner step.
        loadImageInto(
            uri = uri,
            thumb = thumb,
            imageConfig = imageConfig,
            requestOptions = requestOptions,
            transform = transformation,
            loadComplete = complete,
        )
    }
}

fun View.loadImageSource(
    media: Media?,
    width: Int = 0,
    height: Int = 0,
    dontAnimate: Boolean = false,
    skipCover: Boolean = false,
    isCircle: Boolean = false,
    cornerRadius: Int = 0,
    roundedCorners: BiTeaRoundedCorners? = null,
    complete: (Drawable?) -> Unit = {},
    preferVideo: Boolean = true,
) {
    // Both URIs come from extension functions on the nullable `Media`, so a null `media` is passed
    // through to them.
    var uri: Uri? = media.imageUri()
    var thumb: Uri? = media.videoUri()
    // With preferVideo set and a video URI present, the video URI is loaded as the main image
    // and the image URI is ignored, so no thumbnail is requested; otherwise the image loads with
    // the video URI as its thumbnail.
    if (preferVideo && thumb != null) {
        uri = media.videoUri()
        thumb = null
    }
    // `blurHash` is empty here, so this overload never takes the blur-hash branch.
    // `roundedCorners` defaults to null, which replaces the URI overload's 6 dp default, so the
    // image is not rounded by default.
    loadImageSource(
        uri = uri,
        thumb = thumb,
        imageConfig = ImageConfig(
            width = width,
            height = height,
            blurHash = "",
            dontAnimate = dontAnimate,
            skipCover = skipCover,
            isCircle = isCircle,
            cornerRadius = cornerRadius,
        ),
        cornerRadius = roundedCorners,
        complete = complete,
    )
}

fun View.loadMediaInRect(
    media: Media?,
    dontAnimate: Boolean = false,
    isCircle: Boolean = false,
    rect: Rect? = null,
    roundedCorners: BiTeaRoundedCorners? = null,
) {
    // A null rect gives width and height of 0 in the `ImageConfig`.
    loadImageSource(
        media = media,
        width = rect?.width() ?: 0,
        height = rect?.height() ?: 0,
        dontAnimate = dontAnimate,
        isCircle = isCircle,
        roundedCorners = roundedCorners
    )
}

/**
 * `complete` is handed the loaded drawable, or null on failure, and resumes the coroutine with it.
 */
suspend fun View.suspendLoadImageSource(
    uri: Uri?,
    thumb: Uri? = null,
    imageConfig: ImageConfig = ImageConfig(),
    cornerRadius: BiTeaRoundedCorners? = BiTeaRoundedCorners.ofRadius(CORNER_RADIUS_PX),
): Drawable? = suspendCancellableCoroutine { continuation ->
    loadImageSource(
        uri = uri,
        thumb = thumb,
        imageConfig = imageConfig,
        cornerRadius = cornerRadius,
        complete = { continuation.resume(it, null) },
    )
}
