package com.live.voicebar.widget.image.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import java.io.File
import unnamed.ProgressIndicator

/**
 * Shows a large image zoomable and tiled: the image is downloaded to a file first, then decoded
 * in tiles by a SubsamplingScaleImageView. A progress indicator is shown while it downloads.
 */
open class BigImageView : FrameLayout {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /** Told when the image file is ready or could not be had. */
    interface ImageLoaderCallback {
        fun onSuccess(image: File)
        fun onFail(error: Exception)
    }

    private val imageView = SubsamplingScaleImageView(context).also {
        addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }
    private var progressIndicator: ProgressIndicator? = null
    private var progressView: View? = null
    private var imageLoaderCallback: ImageLoaderCallback? = null
    private var loadSuccessCallback: (() -> Unit)? = null
    private var currentUri: Uri? = null
    private var loadingUri: Uri? = null

    init {
        imageView.setOnImageEventListener(object : SubsamplingScaleImageView.DefaultOnImageEventListener() {
            override fun onImageLoaded() {
                loadSuccessCallback?.invoke()
            }
        })
    }

    fun setProgressIndicator(indicator: ProgressIndicator?) {
        progressIndicator = indicator
    }

    fun setImageLoaderCallback(callback: ImageLoaderCallback?) {
        imageLoaderCallback = callback
    }

    fun setLoadSuccessCallBack(callback: () -> Unit) {
        loadSuccessCallback = callback
    }

    /**
     * Shows [uri]; [thumbnail], when given, is shown until the image is decoded. The same uri is
     * loaded again only when [force] is set.
     */
    fun showImage(thumbnail: Uri?, uri: Uri, force: Boolean) {
        if (!force && uri == currentUri) return
        currentUri = uri
        load(uri, thumbnail)
    }

    private fun load(uri: Uri, thumbnail: Uri?) {
        loadingUri = uri
        val indicator = progressIndicator
        if (indicator != null) {
            progressView?.let { removeView(it) }
            progressView = indicator.getView(this).also {
                addView(it, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
            }
            indicator.onStart()
        }
        Glide.with(this).asFile().load(uri).into(object : CustomTarget<File>() {
            override fun onResourceReady(resource: File, transition: Transition<in File>?) {
                if (uri != loadingUri) return
                progressIndicator?.onFinish()
                imageLoaderCallback?.onSuccess(resource)
                val image = ImageSource.uri(Uri.fromFile(resource))
                val preview = thumbnail?.takeIf { it != Uri.EMPTY }
                if (preview != null && preview.scheme == "file") {
                    imageView.setImage(image, ImageSource.uri(preview))
                } else {
                    imageView.setImage(image)
                }
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                if (uri != loadingUri) return
                progressIndicator?.onFinish()
                imageLoaderCallback?.onFail(IllegalStateException("failed to load $uri"))
            }

            override fun onLoadCleared(placeholder: Drawable?) {}
        })
    }

    /** The image shown for [uri] is now at [source]: it is shown from there. */
    fun updateImage(uri: Uri, source: Uri) {
        if (uri == currentUri) load(source, null)
    }
}
