/*
 * Base for full-screen room panels that grow out of, and shrink back into, an anchor rectangle. A
 * subclass supplies the content view. This class puts that view on a half-transparent mask and
 * attaches itself to the room's float container or to the activity root. It drives show and hide
 * through a ViewAnimHelper with two 200 ms animators, each feeding a 0..1 value to one update
 * routine. With a usable anchor, that routine blends the content's laid-out bounds toward the
 * anchor and onLayout() re-centres the content there; otherwise it scales and fades. Show and
 * dismiss states reach onShowDismissListener.
 */
package com.live.voicebar.voicelive.ui.dialog.vote

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.common.tools.anim.ViewAnimHelper
import com.live.voicebar.voicelive.ui.room.VoiceLiveRoomAty
import unnamed.ActivityUtils
import unnamed.detachFromParent

abstract class VLRoomFuncExpandDialog(context: Context) : FrameLayout(context) {
    var onShowDismissListener: ((show: Boolean) -> Unit)? = null

    private var anchorRect: Rect? = null

    /**
     * Background taps go through this; by default it dismisses with no anchor, so the panel scales
     * and fades instead of shrinking into a rectangle.
     */
    var minimizeAction: (() -> Unit)? = {
        dismiss()
    }

    /**
     * mShownRect holds the current animated bounds, and while it is empty onLayout() lays out
     * normally; mOriginRect holds the content's normal bounds, captured in that normal layout.
     */
    private val mShownRect: Rect by lazy { Rect() }
    private val mOriginRect: Rect by lazy { Rect() }

    protected val maskColor: Int = Color.parseColor("#80000000")

    /**
     * Created during base-class construction, so createContentView() runs before any subclass
     * property initializers.
     */
    val mVRoot: View = createContentView()

    private val animHelper: ViewAnimHelper

    init {
        addView(mVRoot)
        setBackgroundColor(maskColor)
        animHelper = buildShowAnim()
        setOnClickListener(this::onBackgroundClick)
    }

    fun onBackgroundClick(v: View) {
        minimize()
    }

    abstract fun createContentView(): View

    fun onDismissed() {
        detachFromParent()
        onShowDismissListener?.invoke(false)
    }

    /**
     * Called both by show() and by the helper's visibility listener; the parent check keeps the
     * second call from adding the view twice.
     */
    fun onShown() {
        if (parent == null) {
            container.addView(this, ViewGroup.LayoutParams(-1, -1))
        }
        visibility = View.VISIBLE
        onShowDismissListener?.invoke(true)
    }

    private val container: ViewGroup
        get() {
            // Inside the voice room activity the panel goes into its floatContainer; in any other
            // activity it uses the root content view.
            return ActivityUtils.covertContext2Activity(context).let {
                if (it is VoiceLiveRoomAty)
                    it.floatContainer
                else
                    ActivityUtils.getRootContentView(it)
            }
        }

    fun isAnimating(): Boolean = animHelper.isAnimating()

    fun minimize() {
        minimizeAction?.invoke()
    }

    private fun setAnchorRect(value: Rect?) {
        anchorRect = value
        // Emptying the shown rect sends the next layout down the normal branch, which captures
        // mOriginRect again.
        mShownRect.set(0, 0, 0, 0)
    }

    fun dismiss(anchor: Rect? = null) {
        setAnchorRect(anchor)
        animHelper.animateHide()
    }

    fun show(anchor: Rect?) {
        setAnchorRect(anchor)
        onShown()
        animHelper.animateShow()
    }

    @SuppressLint("Recycle")
    fun buildShowAnim(): ViewAnimHelper {
        val helper = ViewAnimHelper(this, false)
        val updAttrRun: (value: Float) -> Unit = { value ->
            if (anchorRect == null || anchorRect!!.isEmpty || mOriginRect.isEmpty) {
                // Fallback when there is no usable anchor or no captured origin: content scales
                // from 0.7 at value 0 to 0.9 at value 1 (0.8 at 0.5), and the whole panel's alpha
                // follows the value.
                mShownRect.set(0, 0, 0, 0)
                mVRoot.run {
                    scaleX = 0.7f + 0.2f * value
                    scaleY = scaleX
                }
                alpha = value
            } else {
                // Value 1 gives the origin bounds and value 0 gives the anchor, so showing (0 to
                // 1) grows out of the anchor and hiding shrinks back into it.
                interpolate(mOriginRect, anchorRect!!, value, mShownRect)
                // translation
                requestLayout()
                // scale
                mVRoot.scaleX = (mShownRect.width().toFloat() / mOriginRect.width())
                // With the scaleX line above, scale is shown size over origin size; for example, a
                // 300 px wide origin shown at 150 px gives 0.5.
                mVRoot.scaleY = (mShownRect.height().toFloat() / mOriginRect.height())
                // The mask goes from fully transparent at value 0 to maskColor at value 1.
                setBackgroundColor(android.animation.ArgbEvaluator().evaluate(value, 0, maskColor) as Int)
                alpha = 1f
            }
        }
        val showAnim = ValueAnimator.ofFloat(0f, 1f).apply {
            addUpdateListener { anim ->
                updAttrRun(anim.animatedValue as Float)
            }
            duration = 200
        }
        val hideAnim = ValueAnimator.ofFloat(1f, 0f).apply {
            addUpdateListener { anim ->
                updAttrRun(anim.animatedValue as Float)
            }
            duration = 200
        }
        helper.setAnimators(showAnim, hideAnim)
        // Hiding ends in onDismissed(), which detaches the panel and notifies the listener with
        // false.
        helper.visibilityListener = { _, isShow ->
            if (isShow) {
                onShown()
            } else {
                onDismissed()
            }
        }
        return helper
    }

    /**
     * Linear blend weighted toward start by value, truncated to Int; for example, start.left 100,
     * end.left 20 and value 0.5 give 60.
     */
    fun interpolate(start: Rect, end: Rect, value: Float, outRect: Rect) {
        outRect.run {
            left = (start.left * value + end.left * (1 - value)).toInt()
            top = (start.top * value + end.top * (1 - value)).toInt()
            right = (start.right * value + end.right * (1 - value)).toInt()
            bottom = (start.bottom * value + end.bottom * (1 - value)).toInt()
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // An empty shown rect means no anchor animation is running, so lay out normally and record
        // the content's position and measured size as the origin.
        if (mShownRect.isEmpty) {
            super.onLayout(changed, left, top, right, bottom)
            mOriginRect.run {
                mVRoot.run {
                    set(x.toInt(), y.toInt(), x.toInt() + measuredWidth, y.toInt() + measuredHeight)
                }
            }
        } else {
            // translation
            val startX: Int = mShownRect.centerX() - mVRoot.measuredWidth / 2
            // The content keeps its measured size but is centred on the animated rect; the scale
            // set in the update routine shrinks it on screen.
            val startY: Int = mShownRect.centerY() - mVRoot.measuredHeight / 2
            mVRoot.layout(
                startX,
                startY,
                startX + mVRoot.measuredWidth,
                startY + mVRoot.measuredHeight
            )
        }
    }
}
