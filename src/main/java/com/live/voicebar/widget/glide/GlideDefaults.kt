package com.live.voicebar.widget.glide

import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import android.widget.ImageView
import com.norlavio.mojito.R
import unnamed.ImageConfig

/**
 * [loadImageSource] with the app's defaults: rounded corners of [CORNER_RADIUS_PX] unless another
 * [transformation] (or none) is given. [listener] and [complete] both get the loaded drawable.
 */
fun View.loadImageSourceWithDefaults(
    uri: Uri?,
    config: ImageConfig = ImageConfig(),
    listener: ((Drawable?) -> Unit)? = null,
    transformation: BiTeaRoundedCorners? = BiTeaRoundedCorners.ofRadius(CORNER_RADIUS_PX),
    complete: (Drawable?) -> Unit = {},
) = loadImageSource(uri, imageConfig = config, cornerRadius = transformation) { drawable ->
    listener?.invoke(drawable)
    complete(drawable)
}

fun loadImageSourceWithDefaults(view: View, uri: Uri?) = view.loadImageSourceWithDefaults(uri)

/** [loadAvatar] with the default cover; [placeholder] shows while loading and on failure. */
fun ImageView.loadAvatarWithDefaults(uri: Uri?, placeholder: Int = R.drawable.ic_avatar_default) =
    loadAvatar(uri, placeholderIcon = placeholder)

fun ImageView.loadAvatarWithDefaults(url: String?, placeholder: Int = R.drawable.ic_avatar_default) =
    loadAvatar(url?.takeIf { it.isNotEmpty() }?.let { Uri.parse(it) }, placeholderIcon = placeholder)
