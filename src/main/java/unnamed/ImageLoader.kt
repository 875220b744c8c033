/*
 * Loads images into views with Glide. loadImageUri and loadImageFromString load into an ImageView
 * with a cross-fade. loadImageWithScaleType adds a crop matched to the view's scale type plus
 * rounded corners. loadNinePatch downloads a file and sets it as a View background. The ImageView
 * loaders use the view's context when valid and otherwise the application context.
 */
package unnamed

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.NinePatch
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.NinePatchDrawable
import android.net.Uri
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import com.bumptech.glide.request.transition.Transition
import com.norlavio.mojito.R
import com.live.voicebar.initializer.logger
import com.live.voicebar.widget.glide.CORNER_RADIUS_PX
import java.io.File
import java.io.FileInputStream
import ua.anatolii.graphics.ninepatch.NinePatchChunk

/**
 * Loads the uri with placeholder and error resources and rounded corners of radius 100 pixels.
 */
fun ImageView.loadImageUri(
    uri: Uri,
    placeholderResId: Int,
    errorResId: Int,
    extra: Int
) {
    // Falls back to the application context when the view's context is not valid.
    val context: Context =
        if (ContextUtils.isValid(this.context)) {
            this.context
        } else {
            AppContextProvider.getAppContext()
        }
    // Returns without loading when neither context is valid.
    if (!ContextUtils.isValid(context)) return
    // Cross-fade enabled so the placeholder fades out as the image fades in.
    val transitionFactory =
        DrawableCrossFadeFactory
            .Builder()
            .setCrossFadeEnabled(true)
            .build()
    Glide.with(context)
        .load(uri)
        .placeholder(placeholderResId)
        .error(errorResId)
        .transform(RoundedCorners(100))
        .transition(
            DrawableTransitionOptions.withCrossFade(
                transitionFactory
            )
        )
        .into(this)
}

/**
 * Downloads url as a file, then sets a nine-patch or plain bitmap as this view's background. The
 * loading resource is shown meanwhile, and the error resource on failure.
 */
fun View.loadNinePatch(
    url: String,
    loadingResId: Int,
    errorResId: Int
) {
    logger.info("9宫图:", "file url is :${url}")
    // Requests the raw File, not a drawable, so the bitmap can be decoded here with its chunk
    // kept.
    Glide.with(context)
        .asFile()
        .load(url)
        .into(object : CustomTarget<File>() {
            override fun onResourceReady(
                resource: File,
                transition: Transition<in File>?
            ) {
                try {
                    val inputSteam: FileInputStream = FileInputStream(resource)
                    // use closes the file stream after decoding.
                    val bitmap = inputSteam.use { BitmapFactory.decodeStream(it) }
                    // An undecodable file leaves the loading background set by onLoadStarted in
                    // place.
                    if(bitmap == null) {
                        return
                    }
                    val chunk = bitmap.ninePatchChunk // chunk:null 就是普通的图片
                    logger.info("9宫图:", "file is path :${resource.absolutePath}, get chunk is ${chunk}")
                    // Only a valid chunk takes the nine-patch path; any other image falls to the
                    // plain BitmapDrawable branch.
                    if (NinePatch.isNinePatchChunk(chunk)) {
                        logger.info("9宫图:", "file is path :${resource.absolutePath}, 是9宫图")
                        // Padding is parsed from the same chunk so view content insets follow the
                        // image's padding area.
                        val patchedDrawable = NinePatchDrawable(
                            this@loadNinePatch.context.resources,
                            bitmap,
                            chunk,
                            NinePatchChunk.parse(chunk).padding,
                            null
                        )
                        this@loadNinePatch.background = patchedDrawable
                    } else {
                        logger.info("9宫图:", "file is path :${resource.absolutePath}, 是普通的图")
                        val drawable: BitmapDrawable = BitmapDrawable(
                            this@loadNinePatch.context.resources,
                            bitmap
                        )
                        this@loadNinePatch.background = drawable
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    logger.info("9宫图:", "file is path :${resource.absolutePath}, crash:${e.message}")
                }
            }

            // Only logs, so the current background stays when the load is cleared.
            override fun onLoadCleared(placeholder: Drawable?) {
                logger.info("9宫图:", "call onLoadCleared is null :  ${placeholder == null}")
            }

            // Shows errorResId as the background after Glide reports failure.
            override fun onLoadFailed(errorDrawable: Drawable?) {
                super.onLoadFailed(errorDrawable)
                logger.info("9宫图:", "call onLoadFailed is null :  ${errorDrawable == null}")
                this@loadNinePatch.setBackgroundResource(errorResId)
            }

            // Sets loadingResId before the download finishes; a later success replaces it.
            override fun onLoadStarted(placeholder: Drawable?) {
                super.onLoadStarted(placeholder)
                this@loadNinePatch.setBackgroundResource(loadingResId)
                logger.info("9宫图:", "call onLoadStarted is null :  ${placeholder == null}")
            }
        })
}

/**
 * Parses uriString and loads it like loadImageUri but without rounded corners.
 */
fun ImageView.loadImageFromString(uriString: String, placeholderResId: Int, errorResId: Int) {
    var uri: Uri = Uri.EMPTY
    // An unparsable string still gives a Uri; a failed load then shows errorResId.
    uri = Uri.parse(uriString)
    val context: Context =
        if (ContextUtils.isValid(this.context)) this.context else AppContextProvider.getAppContext()
    if (!ContextUtils.isValid(context)) return
    val transitionFactory =
        DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build()
    Glide.with(context)
        .load(uri)
        .placeholder(placeholderResId)
        .error(errorResId)
        .transition(
            DrawableTransitionOptions.withCrossFade(
                transitionFactory
            )
        )
        .into(this)
}

/**
 * Loads imageUrl with a transformation chosen from the view's scale type plus rounded corners. A
 * null url loads the placeholder resource itself.
 */
fun ImageView.loadImageWithScaleType(
    imageUrl: String?, radius: Int,
    placeholderResId: Int = R.drawable.image_placeholder
) {
    val transitionFactory =
        DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build()
    val context: Context =
        if (ContextUtils.isValid(this.context)) this.context else AppContextProvider.getAppContext()

    // 根据 ScaleType 选择变换方式
   val scaleTransformation = when (scaleType) {
        // The scale type maps to a Glide transformation: CENTER_CROP crops and FIT_CENTER fits.
        ImageView.ScaleType.CENTER_CROP -> CenterCrop()
        ImageView.ScaleType.FIT_CENTER -> FitCenter()
        // These types have no matching Glide transformation and all fit inside the bounds.
        ImageView.ScaleType.MATRIX, ImageView.ScaleType.FIT_XY, ImageView.ScaleType.FIT_START,
        ImageView.ScaleType.FIT_END, ImageView.ScaleType.CENTER ->
            FitCenter()
        // CENTER_INSIDE only shrinks images larger than the view.
        ImageView.ScaleType.CENTER_INSIDE -> CenterInside()
        else -> CenterCrop()
    }

    // 0 means use CORNER_RADIUS_PX; any other value, e.g. 12, is used as the pixel radius.
    val actualRadius = if (radius != 0) radius else CORNER_RADIUS_PX

    // A null url shows the placeholder with the same scaling, rounding and cross-fade, so no error
    // image is needed.
    if (imageUrl == null) {
        // DATA disk caching stores the fetched source data, not the transformed result.
        Glide.with(context)
            .asDrawable()
            .apply(
                RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .transform(
                        MultiTransformation(
                            scaleTransformation,
                            RoundedCorners(actualRadius)
                        )
                    )
                    .format(
                        DecodeFormat.PREFER_ARGB_8888
                    )
            )
            .load(placeholderResId)
            .transition(
                DrawableTransitionOptions.withCrossFade(
                    transitionFactory
                )
            )
            .into(this)
    } else {
        // Uses placeholderResId both while loading and on error.
        Glide.with(context)
            .asDrawable()
            .apply(
                RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .transform(
                        MultiTransformation(
                            scaleTransformation,
                            RoundedCorners(actualRadius)
                        )
                    )
                    .format(
                        DecodeFormat.PREFER_ARGB_8888
                    )
            )
            .load(imageUrl)
            .placeholder(placeholderResId)
            .error(placeholderResId)
            .transition(
                DrawableTransitionOptions.withCrossFade(
                    transitionFactory
                )
            )
            .into(this)
    }
}
