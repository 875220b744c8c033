/*
 * Hosts one GLTextureView, created by reset and attached full-size by show. Gravity and scale type
 * are stored so show can reapply them to each newly attached view. Call reset before show,
 * setScaleType, setPipeline or getGLTextureView, since mGlTextureView starts null.
 */
package unnamed

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout

class TextureViewContainer(context: Context) : FrameLayout(context) {
    var mGlTextureView: GLTextureView? = null

    var mGravity = Gravity.CENTER

    var mScaleType = 2

    /**
     * The stored gravity applies at the next show; a view already attached has its layout params
     * changed now.
     */
    fun setGravity(gravity: Int) {
        mGravity = gravity
        if (mGlTextureView?.parent != null) {
            (mGlTextureView?.layoutParams as LayoutParams).gravity = mGravity
        }
    }

    fun setScaleType(scaleType: Int) {
        mScaleType = scaleType
        mGlTextureView?.setScaleType(scaleType)
    }

    /**
     * Throws NullPointerException if reset has not run yet.
     */
    fun getGLTextureView(): GLTextureView {
        return mGlTextureView!!
    }

    /**
     * Removes any attached child first, so repeated calls never add the view twice.
     */
    fun show() {
        hide()
        val layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        layoutParams.gravity = mGravity
        mGlTextureView?.setScaleType(mScaleType)
        addView(mGlTextureView, layoutParams)
        visibility = VISIBLE
    }

    fun hide() {
        if (childCount > 0) {
            removeAllViews()
        }
        visibility = GONE
    }

    /**
     * Detaches the old view and makes a fresh one; a pipeline set earlier must be set again.
     */
    fun reset() {
        hide()
        mGlTextureView = GLTextureView(context)
    }

    fun setPipeline(pipeline: Pipeline) {
        mGlTextureView?.setPipeline(pipeline)
    }
}
