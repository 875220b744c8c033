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
import com.norlavio.mojito.R
import com.live.voicebar.initializer.logger
import com.live.voicebar.widget.glide.getCornerRadius
import java.io.File
import java.io.FileInputStream

/**
 * Loads a URI into this view with placeholder and error drawables and a cross-fade built from the
 * transition factory.
 */
fun ImageView.loadImageUri(
    uri: Uri,
    placeholderResId: Int,
    errorResId: Int,
    extra: Int
) {
    // Falls back to the application context when the view's own context is no longer valid.
    val context: Context =
        if (ContextUtils.isValid(this.context)) {
            this.context
        } else {
            AppContextProvider.getAppContext()
        }
    // Gives up silently when neither context is valid, so nothing is loaded.
    if (!ContextUtils.isValid(context)) return
    val transitionFactory =
        n91
            .a()
            .b(true)
            .a()
    Glide.with(context)
        .v(uri)
        .w0(placeholderResId)
        .k(errorResId)
        .K0(tv(100))
        .s1(
            w91.f(
                transitionFactory
            )
        )
        .g1(this)
}

/**
 * Sets this view's background from a downloaded file, as a nine-patch when the bitmap carries a
 * chunk and as a plain bitmap otherwise.
 */
fun View.loadNinePatch(
    url: String,
    loadingResId: Int,
    errorResId: Int
) {
    logger.info("9宫图:", "file url is :${url}")
    Glide.with(context)
        .f()
        .l1(url)
        .d1(object : ts0<File>() {
            override fun d(
                resource: File,
                transition: wt5<in File>?
            ) {
                // Any exception while decoding is logged and leaves the current background
                // unchanged.
                try {
                    val inputSteam: FileInputStream = FileInputStream(resource)
                    val bitmap = BitmapFactory.decodeStream(inputSteam)
                    // An undecodable file is ignored and the background stays as it was.
                    if(bitmap == null) {
                        return
                    }
                    val chunk = bitmap.ninePatchChunk // chunk:null 就是普通的图片
                    logger.info("9宫图:", "file is path :${resource.absolutePath}, get chunk is ${chunk}")
                    // A chunk that fails this check, including a null chunk, falls through to the
                    // plain bitmap branch.
                    if (NinePatch.isNinePatchChunk(chunk)) {
                        logger.info("9宫图:", "file is path :${resource.absolutePath}, 是9宫图")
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
                    // The stream is only closed on the success path; an exception before this line
                    // leaves it open.
                    inputSteam.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                    logger.info("9宫图:", "file is path :${resource.absolutePath}, crash:${e.message}")
                }
            }

            override fun j(placeholder: Drawable?) {
                logger.info("9宫图:", "call onLoadCleared is null :  ${placeholder == null}")
            }

            override fun m(errorDrawable: Drawable?) {
                super.m(errorDrawable)
                logger.info("9宫图:", "call onLoadFailed is null :  ${errorDrawable == null}")
                // A failed load replaces the background with the error resource.
                this@loadNinePatch.setBackgroundResource(errorResId)
            }

            override fun h(placeholder: Drawable?) {
                super.h(placeholder)
                // The loading resource is shown as the background while the request is in flight.
                this@loadNinePatch.setBackgroundResource(loadingResId)
                logger.info("9宫图:", "call onLoadStarted is null :  ${placeholder == null}")
            }
        })
}

fun ImageView.loadImageFromString(uriString: String, placeholderResId: Int, errorResId: Int) {
    // The initial empty value is always overwritten by the parse result below.
    var uri: Uri = Uri.EMPTY
    uri = Uri.parse(uriString)
    val context: Context =
        if (ContextUtils.isValid(this.context)) this.context else AppContextProvider.getAppContext()
    if (!ContextUtils.isValid(context)) return
    val transitionFactory =
        n91.a().b(true).a()
    Glide.with(context)
        .v(uri)
        .w0(placeholderResId)
        .k(errorResId)
        .s1(
            w91.f(
                transitionFactory
            )
        )
        .g1(this)
}

/**
 * Loads with a transform that matches the current scale type and then rounds the corners.
 */
fun ImageView.loadImageWithScaleType(
    imageUrl: String?, radius: Int,
    placeholderResId: Int = R.drawable.image_placeholder
) {
    val transitionFactory =
        n91.a().b(true).a()
    val context: Context =
        if (ContextUtils.isValid(this.context)) this.context else AppContextProvider.getAppContext()

    // 根据 ScaleType 选择变换方式
   val scaleTransformation = when (scaleType) {
        ImageView.ScaleType.CENTER_CROP -> bb0()
        ImageView.ScaleType.FIT_CENTER -> zo1()
        // Scale types with no matching transform fall back to the same transform as fit-center.
        ImageView.ScaleType.MATRIX, ImageView.ScaleType.FIT_XY, ImageView.ScaleType.FIT_START,
        ImageView.ScaleType.FIT_END, ImageView.ScaleType.CENTER ->
            zo1()
        ImageView.ScaleType.CENTER_INSIDE -> cb0()
        else -> bb0()
    }

    // A radius of 0 means use the shared default corner radius rather than square corners.
    val actualRadius = if (radius != 0) radius else getCornerRadius()

    // With no URL, the placeholder resource itself is loaded as the image.
    if (imageUrl == null) {
        Glide.with(context)
            .e()
            .a(
                um4()
                    .f(q61.c)
                    .K0(
                        xj3(
                            scaleTransformation,
                            br4(actualRadius)
                        )
                    )
                    .p(
                        DecodeFormat.PREFER_ARGB_8888
                    )
            )
            .j1(placeholderResId)
            .s1(
                w91.f(
                    transitionFactory
                )
            )
            .g1(this)
    } else {
        // The placeholder also serves as the error drawable in this branch.
        Glide.with(context)
            .e()
            .a(
                um4()
                    .f(q61.c)
                    .K0(
                        xj3(
                            scaleTransformation,
                            br4(actualRadius)
                        )
                    )
                    .p(
                        DecodeFormat.PREFER_ARGB_8888
                    )
            )
            .l1(imageUrl)
            .w0(placeholderResId)
            .k(placeholderResId)
            .s1(
                w91.f(
                    transitionFactory
                )
            )
            .g1(this)
    }
}
