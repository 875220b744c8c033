/*
 * An SVGA animation view that passes its lifecycle, touch, size and visibility callbacks to a
 * ViewHelper created on first use. It pauses a running animation on detach and restarts it on
 * reattach. The resumeOnShow flag records that pause. An explicit setVideoItem, startAnimation or
 * stopAnimation clears the flag, so a later reattach does not override the caller's choice.
 */
package com.common.view.ZYView

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGARange
import unnamed.VideoEntity
import unnamed.ViewHelperHostDefaults
import unnamed.ViewHelperHost
import unnamed.ViewHelper
import unnamed.ViewHelperListener

class SvgaImageViewV2 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : SVGAImageView(context, attrs, defStyle), ViewHelperHost {


    private var resumeOnShow = false
    /**
     * The getter creates the helper on first read, so the non-null mHelper access never sees null.
     */
    private var mHelperImp: ViewHelper? = null
        get() {
            if (field == null) {
                field = ViewHelper(this)
            }
            return field
        }
    private val mHelper: ViewHelper
        get() = mHelperImp!!


    fun setListener(listener: ViewHelperListener?) {
        ViewHelperHostDefaults.setListener(this, listener)
    }

    override val viewHelper: ViewHelper
        get() {
            return mHelper
        }

    override fun onAttachedToWindow() {
        mHelper.onAttachedToWindow()
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        mHelper.onDetachedFromWindow()
        super.onDetachedFromWindow()
    }

    /**
     * When the helper returns true, the event is consumed and normal dispatch is skipped.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        return if (mHelper.dispatchTouchEvent(ev)) {
            true
        } else super.dispatchTouchEvent(ev)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        mHelper.onSizeChanged(w, h, oldw, oldh)
    }

    /**
     * Super is not called here, so only the helper receives window and view visibility changes.
     */
    override fun onWindowVisibilityChanged(visibility: Int) {
        mHelper.onWindowVisibilityChanged(visibility)
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        mHelper.onVisibilityChanged(changedView, visibility)
    }

    /**
     * Overrides ViewHelperHost. It pauses only an animation that is playing, so reattaching never
     * starts an animation that was idle.
     */
    override fun onAttachStateChanged(attached: Boolean) {
        ViewHelperHostDefaults.onAttachStateChanged(this, attached)
        if (!attached) {
            if (this.isAnimating) {
                this.pauseAnimation()
                resumeOnShow = true
            }
        } else {
            if (resumeOnShow) {
                resumeOnShow = false
                this.startAnimation()
            }
        }
    }

    /**
     * A new item, or an explicit start or stop, means the pause made on detach no longer applies.
     */
    override fun setVideoItem(videoItem: VideoEntity?, dynamicItem: SVGADynamicEntity?) {
        resumeOnShow = false
        super.setVideoItem(videoItem, dynamicItem)
    }

    override fun startAnimation(range: SVGARange?, reverse: Boolean) {
        resumeOnShow = false
        super.startAnimation(range, reverse)
    }

    override fun stopAnimation(clear: Boolean) {
        resumeOnShow = false
        super.stopAnimation(clear)
    }
}
