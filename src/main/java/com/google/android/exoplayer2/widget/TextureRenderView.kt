package com.google.android.exoplayer2.widget

import android.content.Context
import android.graphics.Matrix
import android.util.AttributeSet
import android.view.TextureView

/**
 * The texture a video plays on. Given the video's size it scales the picture by its scale type:
 * [SCALE_FIT] shows it whole inside the view, [SCALE_FILL] stretches it to the view and
 * [SCALE_CROP] fills the view, cutting off what overflows.
 */
open class TextureRenderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : TextureView(context, attrs) {

    private var videoWidth = 0
    private var videoHeight = 0
    private var scaleType = SCALE_FIT

    fun setVideoSize(width: Int, height: Int) {
        videoWidth = width
        videoHeight = height
        applyScale()
    }

    fun setScaleType(type: Int) {
        scaleType = type
        applyScale()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        applyScale()
    }

    private fun applyScale() {
        val viewWidth = width.toFloat()
        val viewHeight = height.toFloat()
        if (videoWidth <= 0 || videoHeight <= 0 || viewWidth <= 0f || viewHeight <= 0f || scaleType == SCALE_FILL) {
            setTransform(null)
            return
        }
        val fitX = viewWidth / videoWidth
        val fitY = viewHeight / videoHeight
        val scale = if (scaleType == SCALE_CROP) maxOf(fitX, fitY) else minOf(fitX, fitY)
        // The texture is stretched to the view by default; this brings it back to the video's
        // proportions, centred.
        val matrix = Matrix()
        matrix.setScale(
            videoWidth * scale / viewWidth,
            videoHeight * scale / viewHeight,
            viewWidth / 2f,
            viewHeight / 2f
        )
        setTransform(matrix)
    }

    companion object {
        const val SCALE_FIT = 0
        const val SCALE_FILL = 1
        const val SCALE_CROP = 2
    }
}
