/*
 * An image view whose loading depends on XML attributes that init reads once. setImageURI takes
 * one of two paths. A bordered view loads an avatar, with a border decoration only when both width
 * and colour are set. Any other view loads a plain image with optional rounded corners and
 * placeholder or error drawables. setImageUriNinePatch puts the loaded bitmap into the background
 * instead, as a nine-patch when possible. Changing the fields after construction affects the next
 * load call.
 */
package com.live.voicebar.voicelive.extra_ref.uisupport.weight

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import ua.anatolii.graphics.ninepatch.NinePatchChunk
import com.live.voicebar.voicelive.R
import com.live.voicebar.widget.glide.BiTeaRoundedCorners
import com.live.voicebar.widget.glide.loadAvatar
import com.live.voicebar.widget.glide.loadImageSource
import unnamed.AvatarDecoration
import unnamed.ColorResolver
import unnamed.ImageConfig
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

open class WebImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatImageView(context, attrs) {
    var styleType = -1
    var placeholderResId = 0
    var errorResId = 0
    var bordered = false
    var roundCornerRadius = 0
    var borderWidth = 0
    var borderColor = 0

    init {
        // A view built without attrs keeps every default, so its loads take the plain path with no
        // corners, placeholder or error image.
        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, R.styleable.WebImageView)
            styleType = a.getInt(R.styleable.WebImageView_styleType, -1)
            placeholderResId = a.getResourceId(R.styleable.WebImageView_placeholder, 0)
            errorResId = a.getResourceId(R.styleable.WebImageView_error, 0)
            bordered = a.getBoolean(R.styleable.WebImageView_bordered, false)
            roundCornerRadius = a.getDimensionPixelSize(R.styleable.WebImageView_corner_radius, 0)
            borderWidth = a.getDimensionPixelSize(R.styleable.WebImageView_border_width, 0)

            val colorResId = a.getResourceId(R.styleable.WebImageView_border_color, 0)
            // Only a resource id is resolved. When border_color is absent the id is 0 and
            // borderColor stays 0, which later disables the border decoration.
            if (colorResId > 0) {
                borderColor = ColorResolver.getColor(colorResId)
            }

            a.recycle()
        }
    }

    /**
     * Loads a drawable resource into this view through Glide instead of calling setImageResource.
     */
    fun setImageResourceSuper(resId: Int) {
        Glide.with(context)
            .load(resId)
            .into(this)
    }

    fun setImageURI(url: String?) {
        // A null url becomes Uri.EMPTY, so a load call is still made rather than skipped.
        val uri = if (url != null) Uri.parse(url) else Uri.EMPTY

        if (bordered) {
            var decoration: AvatarDecoration? = null
            // The decoration needs both a positive width and a non-zero colour. For example, a
            // width of 2 px with no colour set loads the avatar without a border.
            if (borderWidth > 0) {
                if (borderColor != 0) {
                    decoration = AvatarDecoration(borderColor, borderWidth)
                }
            }
            loadAvatar(uri = uri, avatarConf = decoration)
        } else {
            val cornersTransform = if (roundCornerRadius > 0) BiTeaRoundedCorners.ofRadius(roundCornerRadius) else null
            // A config carrying the ids is built when either id is set. Otherwise the default
            // ImageConfig is used.
            val config = if (placeholderResId > 0 || errorResId > 0) {
                ImageConfig(
                    placeHolder = placeholderResId,
                    errorHolder = errorResId,
                )
            } else {
                ImageConfig()
            }

            loadImageSource(
                uri = uri,
                imageConfig = config,
                cornerRadius = cornersTransform,
                complete = {

                },
            )
        }
    }

    fun setImageUriNinePatch(url: String?) {
        val uri = if (url != null) Uri.parse(url) else Uri.EMPTY
        Glide.with(context).asBitmap().load(uri).into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
                try {
                    // NinePatchChunk is tried first. If it throws, the bitmap becomes a plain
                    // BitmapDrawable background, and any failure there is only printed.
                    val drawable = NinePatchChunk.create9PatchDrawable(context, bitmap, null)
                    background = drawable
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    try {
                        val bitmapDrawable = BitmapDrawable(context.resources, bitmap)
                        background = bitmapDrawable
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                }
            }

            override fun onLoadCleared(drawable: Drawable?) {
            }
        })
    }

    fun setCornersRadius(radius: Float) {
    }

    fun reset() {
    }
}
