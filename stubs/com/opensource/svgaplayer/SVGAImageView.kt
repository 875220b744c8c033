// Stand-in for SVGAPlayer (com.opensource.svgaplayer), which no registry here serves: an ImageView that draws no frames; a started animation with an item ends at once and tells its callback.
package com.opensource.svgaplayer

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

open class SVGAImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ImageView(context, attrs, defStyleAttr) {

    var loops = 0
    var clearsAfterStop = true
    var callback: SVGACallback? = null
    var isAnimating = false
        private set
    private var videoItem: SVGAVideoEntity? = null
    private var dynamicItem: SVGADynamicEntity? = null

    fun setVideoItem(videoItem: SVGAVideoEntity?) {
        setVideoItem(videoItem, SVGADynamicEntity())
    }

    open fun setVideoItem(videoItem: SVGAVideoEntity?, dynamicItem: SVGADynamicEntity?) {
        this.videoItem = videoItem
        this.dynamicItem = dynamicItem
    }

    fun startAnimation() {
        startAnimation(null, false)
    }

    open fun startAnimation(range: SVGARange?, reverse: Boolean) {
        if (videoItem == null) return
        // No frames are drawn here, so the run is over as soon as it starts.
        callback?.onFinished()
    }

    fun pauseAnimation() {
        isAnimating = false
        callback?.onPause()
    }

    open fun stopAnimation(clear: Boolean) {
        isAnimating = false
        if (clear) {
            videoItem = null
            dynamicItem = null
            setImageDrawable(null)
        }
    }
}
