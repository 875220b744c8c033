/*
 * Draws a content view zoomed between a thumbnail rectangle and a screen-sized frame, and lets the
 * user drag that content down to dismiss it. animateIn and animateOut only set dragStatus, raise
 * pendingAnimation and invalidate. The next dispatchDraw computes the in and out ThumbState pair
 * from thumbRect, screenRect and the layout size, then starts a ValueAnimator whose updates write
 * into currentState, which dispatchDraw turns into a translate, clip and scale of contentView.
 * Touch goes through a ViewDragHelper with DragCallback, which shrinks the captured child and
 * fades the black background as it moves down, then either dismisses through startReleaseAnimation
 * or animates the child back. While a drag is active, layout requests are held back and recorded
 * in layoutPending.
 */
package com.live.voicebar.widget.dragged

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Rect
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import androidx.annotation.Keep
import androidx.customview.widget.ViewDragHelper
import unnamed.ThumbState

@SuppressLint("ObsoleteSdkInt")
class DraggedLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    /**
     * Screen y of this view last applied by updateScreenOffset; thumbRect is shifted up by the
     * full value each time it changes.
     */
    private var lastScreenTop: Int = 0
    /**
     * Width/height aspect ratio of the content, compared with the thumbnail's own ratio in
     * computeThumbStates; at 0 the content box keeps the thumbnail's full size.
     */
    var thumbViewPortRatio: Float = 0.0f
    private var contentView: View? = null
    internal var dragging: Boolean = false
    /**
     * Set instead of laying out when requestLayout is called during a drag; superRequestLayout
     * performs a layout regardless of this flag.
     */
    internal var layoutPending: Boolean = false
    var onDraggedListener: OnDraggedListener? = null
    /**
     * Geometry that dispatchDraw draws during a transition; null until computeThumbStates runs
     * with a non-zero size, and computeThumbStates does nothing once it is set.
     */
    private var currentState: ThumbState? = null
    /**
     * Template for startReleaseAnimation; it refers to the outState object itself, not a copy.
     */
    private var lastState: ThumbState? = null
    /**
     * Raised by animateIn and animateOut so the animator is started from dispatchDraw after the
     * states exist.
     */
    private var pendingAnimation: Boolean = false
    /**
     * Makes animateIn and animateOut return early while a transition runs; cleared when the
     * animation ends or when startAnimation gives up.
     */
    internal var animationRunning: Boolean = false
    private var animator: ValueAnimator? = null
    /**
     * While false (the default), onInterceptTouchEvent and onTouchEvent ignore all events.
     */
    private var dragEnabled: Boolean = false
    private var bottomMargin: Int = 0
    private var touchBlocked: Boolean = false
    /**
     * Fraction of the layout height (dragRatio) that the child must be dragged down before a
     * release dismisses it.
     */
    var downDismissPercent: Float = 0.16f
    private val matrix = Matrix()
    /**
     * Portrait-shaped display size set in init; updateScreenOffset moves its top to the view's
     * screen y.
     */
    private val screenRect = Rect()
    /**
     * Thumbnail bounds from setThumbRect; all zeros means there is no thumbnail, and
     * startAnimation then switches status without animating.
     */
    private val thumbRect = Rect()
    /**
     * The ViewDragHelper is built on first use of mDragHelper.
     */
    private val dragHelperLazy = lazy(DraggedLayoutMDragHelperClosure2(this))
    /**
     * Thumbnail end of the transition; its alpha of 0 leaves the background fully clear.
     */
    private val inState = ThumbState()
    /**
     * Full-view end of the transition; startReleaseAnimation replaces it with a copy holding the
     * release position, so a dismiss starts where the finger left the child.
     */
    private var outState = ThumbState()

    /**
     * Excludes the layout from accessibility and fills screenRect from the display metrics.
     */
    init {
        importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        val rect = screenRect
        val dm = resources.displayMetrics
        // min/max keep screenRect portrait even when built in landscape; for example, 2400x1080
        // metrics become 1080 wide by 2400 high.
        rect.set(0, 0, Math.min(dm.widthPixels, dm.heightPixels), Math.max(dm.widthPixels, dm.heightPixels))
    }

    internal val mDragHelper: ViewDragHelper
        get() = dragHelperLazy.value

    /**
     * Fills inState and outState once, when the view has a size and currentState is still null,
     * then seeds currentState from whichever end the transition starts at.
     */
    fun computeThumbStates() {
        if (this.currentState != null) {
            return
        }
        // Before the first layout the size is 0 and outState would collapse; dispatchDraw calls
        // this again on later frames.
        if (this.width == 0 || this.height == 0) {
            return
        }
        this.inState.alpha = 0
        this.inState.left = this.thumbRect.left.toFloat()
        this.inState.top = this.thumbRect.top.toFloat()
        this.inState.width = this.thumbRect.width().toFloat()
        this.inState.height = this.thumbRect.height().toFloat()
        val contentWidth: Float
        val contentHeight: Float
        // Fits the content's aspect ratio into the thumbnail. Example: a 300x200 thumb (ratio 1.5)
        // with thumbViewPortRatio 0.75 takes this branch, giving contentWidth 300 and
        // contentHeight 300/0.75 = 400.
        if (this.thumbRect.width().toFloat() / this.thumbRect.height().toFloat() >= this.thumbViewPortRatio) {
            // 横の比以上あり
            contentWidth = this.thumbRect.width().toFloat()
            // Ratios at or below 0.4 keep the thumbnail height instead of dividing, which also
            // avoids a division by a ratio of 0.
            contentHeight = if (this.thumbViewPortRatio > 0.4F) {
                contentWidth / this.thumbViewPortRatio
            } else {
                this.thumbRect.height().toFloat()
            }
        } else {
            // 縦の比以上あり
            contentHeight = this.thumbRect.height().toFloat()
            // Example: a 100x200 thumb (ratio 0.5) with thumbViewPortRatio 0.75 gives
            // contentHeight 200 and contentWidth 150.
            contentWidth = contentHeight * this.thumbViewPortRatio
        }

        val differentScaleX = contentWidth / this.screenRect.width().toFloat()
        val differentScaleY = contentHeight / this.screenRect.height().toFloat()
        // max makes the scaled screen cover the whole content box; for example, content of 300x400
        // on a 1080x2400 screen gives max(0.278, 0.167) = 0.278.
        val differentScale = Math.max(differentScaleX, differentScaleY)
        this.inState.scale = differentScale
        val outDifferentScaleX = this.width.toFloat() / this.screenRect.width().toFloat()
        val outDifferentScaleY = this.height.toFloat() / this.screenRect.height().toFloat()
        // min fits the whole screen inside the view; for example, a 1080x2200 view on a 1080x2400
        // screen gives min(1, 0.917) = 0.917, so the content is 990x2200 and left is (1080-990)/2
        // = 45.
        val outDifferentScale = Math.min(outDifferentScaleX, outDifferentScaleY)
        this.outState.scale = outDifferentScale
        this.outState.alpha = 255
        val outContentWidth = (this.outState.scale * this.screenRect.width().toFloat()).toInt()
        val outContentHeight = (this.outState.scale * this.screenRect.height().toFloat()).toInt()
        this.outState.left = (this.width - outContentWidth) / 2.0f
        // This is the view's own top within its parent, not 0.
        this.outState.top = this.top.toFloat()
        this.outState.width = outContentWidth.toFloat()
        this.outState.height = outContentHeight.toFloat()
        // Only STATE_IN and STATE_OUT seed currentState; in STATE_NORMAL it stays null, so a later
        // call fills it again.
        if (this.dragStatus == DraggedStatus.STATE_IN) {
            this.currentState = this.inState.clone()
        } else if (this.dragStatus == DraggedStatus.STATE_OUT) {
            this.currentState = this.outState.clone()
        }
        this.lastState = this.outState
    }

    /**
     * Starts the dismiss from the released child: a copy of the full-view state gets the given x,
     * y, alpha and scale and becomes both currentState and the start-side outState, then
     * animateOut runs it towards inState.
     */
    fun startReleaseAnimation(x: Float, y: Float, alpha: Int, scale: Float) {
        if (this.lastState == null) {
            this.computeThumbStates()
        }
        // computeThumbStates leaves lastState null when the view has no size, and the dismiss is
        // then dropped.
        if (this.lastState == null) {
            return
        }
        val state = this.lastState!!.clone() ?: return
        state.left = x
        state.top = y
        state.alpha = alpha
        state.scale = scale
        this.currentState = state.clone()
        this.outState = state.clone()
        animateOut()
    }

    /**
     * True only for ACTION_DOWN (actionMasked 0) whose y lies within bottomMargin of the bottom
     * edge; onInterceptTouchEvent then lets that touch through.
     */
    fun isBelowContent(event: MotionEvent): Boolean {
        return event.actionMasked == 0 && event.y + this.bottomMargin > this.height
    }

    /**
     * Shared listener of the in/out ValueAnimator; a cancel is routed to onAnimationEnd, so a
     * cancelled transition finishes the same way as a completed one.
     */
    private val animatorListener = object : AnimatorListenerAdapter() {
        override fun onAnimationCancel(animation: Animator) {
            super.onAnimationCancel(animation)
            onAnimationEnd(animation)
            Log.d("DraggedLayout", "AnimatorListenerAdapter's animation cancel.")
        }

        override fun onAnimationEnd(animation: Animator) {
            // Listeners hear the status the transition ended in before it is switched to
            // STATE_NORMAL below.
            this@DraggedLayout.onDraggedListener?.onStatusChanged(this@DraggedLayout.dragStatus)
            // A finished dismiss hides the whole layout and skips the flag resets below.
            if (this@DraggedLayout.dragStatus == DraggedStatus.STATE_OUT) {
                visibility = GONE
                return
            }
            if (this@DraggedLayout.dragStatus == DraggedStatus.STATE_IN) {
                // A finished enter returns to STATE_NORMAL, so dispatchDraw draws the children
                // normally and tryCaptureView accepts drags over an opaque background.
                this@DraggedLayout.dragStatus = DraggedStatus.STATE_NORMAL
                this@DraggedLayout.setBackgroundAlpha(255)
            } else if (this@DraggedLayout.dragStatus == DraggedStatus.STATE_OUT) {
                this@DraggedLayout.setBackgroundAlpha(0)
            }
            this@DraggedLayout.animationRunning = false
            this@DraggedLayout.onDraggedListener?.onAnimatingChanged(false)
        }

        override fun onAnimationStart(animation: Animator) {
            this@DraggedLayout.onDraggedListener?.let {
                it.onAnimatingChanged(true)
                it.onDragging(this@DraggedLayout.dragStatus)
            }
        }
    }

    /**
     * Called from dispatchDraw once pendingAnimation is set; the flag is cleared first so the next
     * frame does not start the animator again.
     */
    fun startAnimation() {
        this.pendingAnimation = false
        // With no states yet (unsized view), the transition is abandoned and animateIn or
        // animateOut can run again.
        if (this.currentState == null) {
            this.animationRunning = false
            return
        }
        // An all-zero thumbRect leaves nothing to fly to or from, so the status changes at once
        // without an animation.
        if (this.thumbRect.left == 0
                && this.thumbRect.right == 0
                && this.thumbRect.top == 0
                && this.thumbRect.bottom == 0) {
            this@DraggedLayout.onDraggedListener?.let {
                it.onStatusChanged(this@DraggedLayout.dragStatus)
                if (this@DraggedLayout.dragStatus == DraggedStatus.STATE_IN) {
                    this@DraggedLayout.setBackgroundAlpha(255)
                }
            }
            if (this@DraggedLayout.dragStatus == DraggedStatus.STATE_IN) {
                this@DraggedLayout.dragStatus = DraggedStatus.STATE_NORMAL
            }
            this.animationRunning = false
            return
        }
        // Detaching listeners from the previous animator keeps its remaining callbacks from
        // touching currentState or the status.
        if (this.animator != null) {
            this.animator!!.removeAllUpdateListeners()
            this.animator!!.removeAllListeners()
        }
        this.animator = ValueAnimator()
        val animator = this.animator!!
        animator.interpolator = AccelerateDecelerateInterpolator()
        // In any other status the animator is created but never started.
        if (this.dragStatus == DraggedStatus.STATE_IN || this.dragStatus == DraggedStatus.STATE_OUT) {
            val from: ThumbState
            val to: ThumbState
            // Entering runs from inState to outState and leaving runs the reverse; outState may
            // hold a release position at that point.
            if (this.dragStatus == DraggedStatus.STATE_IN) {
                from = this.inState
                to = this.outState
            } else {
                from = this.outState
                to = this.inState
            }
            // The property names only serve as keys for getAnimatedValue in applyAnimatedState; a
            // bare ValueAnimator sets no object properties.
            val animScale = PropertyValuesHolder.ofFloat("animScale", from.scale, to.scale)
            val animAlpha = PropertyValuesHolder.ofInt("animAlpha", from.alpha, to.alpha)
            val animLeft = PropertyValuesHolder.ofFloat("animLeft", from.left, to.left)
            val animTop = PropertyValuesHolder.ofFloat("animTop", from.top, to.top)
            val animWidth = PropertyValuesHolder.ofFloat("animWidth", from.width, to.width)
            val animHeight = PropertyValuesHolder.ofFloat("animHeight", from.height, to.height)
            animator.duration = 250
            animator.setValues(animScale, animAlpha, animLeft, animTop, animWidth, animHeight)
            animator.addUpdateListener { animation -> applyAnimatedState(animation) }
            animator.addListener(this.animatorListener)
            animator.start()
        }
    }

    /**
     * Copies the six animated values into currentState and redraws; alpha is read as Int because
     * it was built with ofInt.
     */
    private fun applyAnimatedState(animation: ValueAnimator) {
        this.currentState?.let {
            val alpha = animation.getAnimatedValue("animAlpha") as Int
            val scale = animation.getAnimatedValue("animScale") as Float
            val left = animation.getAnimatedValue("animLeft") as Float
            val top = animation.getAnimatedValue("animTop") as Float
            val width = animation.getAnimatedValue("animWidth") as Float
            val height = animation.getAnimatedValue("animHeight") as Float
            it.alpha = alpha
            it.scale = scale
            it.left = left
            it.top = top
            it.width = width
            it.height = height
        }

        invalidate()
    }

    /**
     * Outside a transition the children draw normally; during STATE_IN or STATE_OUT only
     * contentView is drawn, placed through currentState, and super is not called.
     */
    override fun dispatchDraw(canvas: Canvas) {
        try {
            if (this.dragStatus != DraggedStatus.STATE_OUT && this.dragStatus != DraggedStatus.STATE_IN) {
                super.dispatchDraw(canvas)
                return
            }
            computeThumbStates()
            if (this.currentState == null) {
                super.dispatchDraw(canvas)
                return
            }
            // The background follows the animated alpha on every frame.
            setBackgroundAlpha(this.currentState!!.alpha)
            val count = canvas.saveCount
            this.matrix.reset()
            this.matrix.setScale(this.currentState!!.scale, this.currentState!!.scale)
            // Centres the scaled screen inside the currentState box. Example: screen 1080x2400,
            // scale 0.278 and box 300x400 give paddingX ≈ -(300.2-300)/2 ≈ -0.1 and paddingY ≈
            // -(667.2-400)/2 ≈ -133.6, so the clip crops the overflow evenly.
            val paddingX = -((this.screenRect.width().toFloat() * this.currentState!!.scale - this.currentState!!.width) / 2.0f)
            val paddingY = -((this.screenRect.height().toFloat() * this.currentState!!.scale - this.currentState!!.height) / 2.0f)
            this.matrix.postTranslate(paddingX, paddingY)
            // The order matters: translate to the box, clip in unscaled box coordinates, then
            // apply the scale and centring matrix.
            canvas.translate(this.currentState!!.left, this.currentState!!.top)
            canvas.clipRect(0.0f, 0.0f, this.currentState!!.width, this.currentState!!.height)
            canvas.concat(this.matrix)
            this.contentView?.draw(canvas)
            canvas.restoreToCount(count)
            // Starting the animator here ensures that inState and outState were computed by this
            // frame's computeThumbStates.
            if (this.pendingAnimation) {
                startAnimation()
            }
        } catch (e: Exception) {
            // Errors while drawing are printed rather than thrown.
            e.printStackTrace()
        }
    }

    /**
     * Drag-to-dismiss callback: it records the child's bounds on capture, shrinks and fades the
     * child while it moves, and on release either dismisses or animates back to the recorded
     * bounds.
     */
    inner class DragCallback : ViewDragHelper.Callback() {
        /**
         * These are recorded only while capturedView is still null, and onViewReleased uses them
         * as the settle targets.
         */
        var initialLeft: Int = 0
            private set
        var initialTop: Int = 0
            private set
        var initialRight: Int = 0
            private set
        var initialBottom: Int = 0
            private set
        var initialX: Float = 0.0f
            private set
        var initialY: Float = 0.0f
            private set
        private var dragRatio: Float = 0.0f
        private var dragged: Boolean = false
        private var capturedView: View? = null

        override fun clampViewPositionHorizontal(view: View, left: Int, dx: Int): Int {
            // Caps left at the child's width, with no lower bound; the vertical clamp below works
            // the same way.
            return Math.min(view.width, left)
        }

        override fun clampViewPositionVertical(child: View, top: Int, dy: Int): Int {
            return Math.min(child.height, top)
        }

        override fun getViewHorizontalDragRange(child: View): Int {
            // Non-zero ranges let ViewDragHelper treat the child as draggable on both axes.
            return this@DraggedLayout.width
        }

        override fun getViewVerticalDragRange(child: View): Int {
            return this@DraggedLayout.height
        }

        override fun onViewDragStateChanged(state: Int) {
            super.onViewDragStateChanged(state)
        }

        override fun onViewPositionChanged(changedView: View, left: Int, top: Int, dx: Int, dy: Int) {
            // Any movement marks a drag in progress, which also makes requestLayout defer.
            this.dragged = true
            this@DraggedLayout.dragging = true
            this@DraggedLayout.onDraggedListener?.onDragging(DraggedStatus.STATE_NORMAL)
            if (changedView.y > 0.0f) {
                // 上下方向の割合
                this.dragRatio = Math.abs(changedView.y) / this@DraggedLayout.height
                // Example: a layout height of 2000 and a child y of 400 give a ratio of 0.2;
                // anything past 0.6 is capped, so the scale never drops below 0.4.
                if (this.dragRatio > 0.6f) {
                    this.dragRatio = 0.6f
                }
            } else {
                this.dragRatio = 0.0f
            }
            // 背景とスクロールの位置の関係
            val alpha = ((1.0f - this.dragRatio) * this@DraggedLayout.maxBackgroundAlpha).toInt()
            // 背景の透明度
            setBackgroundAlpha(alpha)
            // 拡大縮小
            changedView.setScaleX(1.0f - this.dragRatio)
            changedView.setScaleY(1.0f - this.dragRatio)
        }

        override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
            super.onViewReleased(releasedChild, xvel, yvel)
            if (!this.dragged) {
                // まだ量ないので、何もしない
                return
            }
            this.dragged = false
            var shouldDismiss = false
            // Only a move down past the captured y can dismiss; upward or level releases always
            // settle back.
            if (releasedChild.y > this.initialY) {
                shouldDismiss = this.dragRatio > this@DraggedLayout.downDismissPercent
                // Any vertical velocity with a ratio over the fixed 0.16 also dismisses; for
                // example, ratio 0.2 with downDismissPercent 0.3 still dismisses if yvel is
                // non-zero.
                if (Math.abs(yvel) > 0.0f && this.dragRatio > 0.16f) {
                    shouldDismiss = true
                }
            }
            if (shouldDismiss) {
                // Passes the child's current position, faded alpha and shrunk scale, so the exit
                // continues from what is on screen.
                this@DraggedLayout.startReleaseAnimation(
                        releasedChild.x,
                        releasedChild.y,
                        ((1.0f - this.dragRatio) * this@DraggedLayout.maxBackgroundAlpha).toInt(),
                        1.0f - this.dragRatio)
                // Lets requestLayout work normally again; in the settle branch dragging stays true
                // while that animation runs.
                this@DraggedLayout.dragging = false
            } else {
                // セトリング
                val set = AnimatorSet()
                // Animates position, layout bounds, background alpha and scale back together; the
                // "backgroundAlpha" target resolves to setBackgroundAlpha, which @Keep retains.
                val animators = listOf(
                        ObjectAnimator.ofFloat(releasedChild, "X", releasedChild.x, this.initialX),
                        ObjectAnimator.ofFloat(releasedChild, "Y", releasedChild.y, this.initialY),
                        ObjectAnimator.ofInt(releasedChild, "left", releasedChild.left, this.initialLeft),
                        ObjectAnimator.ofInt(releasedChild, "right", releasedChild.right, this.initialRight),
                        ObjectAnimator.ofInt(releasedChild, "top", releasedChild.top, this.initialTop),
                        ObjectAnimator.ofInt(releasedChild, "bottom", releasedChild.bottom, this.initialBottom),
                        ObjectAnimator.ofInt(this@DraggedLayout, "backgroundAlpha", ((1.0f - this.dragRatio) * this@DraggedLayout.maxBackgroundAlpha).toInt(), this@DraggedLayout.maxBackgroundAlpha),
                        ObjectAnimator.ofFloat(releasedChild, "ScaleX", 1.0f - this.dragRatio, 1.0f),
                        ObjectAnimator.ofFloat(releasedChild, "ScaleY", 1.0f - this.dragRatio, 1.0f))
                set.playTogether(animators)
                set.duration = 200L
                set.addListener(SettleAnimatorListener(releasedChild, this, this@DraggedLayout))
                set.start()
            }
        }

        /**
         * Captures only in STATE_NORMAL and portrait orientation, and refuses touches that
         * ViewDragHelper reports at the edges.
         */
        override fun tryCaptureView(view: View, pointerId: Int): Boolean {
            if (this@DraggedLayout.dragStatus != DraggedStatus.STATE_NORMAL) {
                return false
            }
            if (this@DraggedLayout.context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                return false
            }
            // 上端・下端からのタッチは捕捉しない
            val canCapture = !this@DraggedLayout.mDragHelper.isEdgeTouched(12, pointerId)
            if (canCapture && this.capturedView == null) {
                this.capturedView = view
                this.initialLeft = view.left
                this.initialTop = view.top
                this.initialRight = view.right
                this.initialBottom = view.bottom
                this.initialX = view.x
                this.initialY = view.y
            }
            return canCapture
        }
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        // Takes over the gesture only when dragging is enabled, touches are not blocked, the event
        // is not a down in the bottom strip, and ViewDragHelper wants it; a helper exception
        // counts as no.
        return this.dragEnabled && !this.touchBlocked && !isBelowContent(event) && try {
            this.mDragHelper.shouldInterceptTouchEvent(event)
        } catch (e: Exception) {
            false
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!this.dragEnabled) {
            return false
        }
        try {
            this.mDragHelper.processTouchEvent(event)
            return true
        } catch (e: Exception) {
            return false
        }
    }

    /**
     * Does not animate directly: it records the screen offset, flags the transition and
     * invalidates so dispatchDraw computes the states and starts the animator; setThumbRect must
     * come first so the offset applies to the thumbnail.
     */
    fun animateIn() {
        if (this.animationRunning) {
            return
        }
        updateScreenOffset()
        this.animationRunning = true
        this.pendingAnimation = true
        this.dragStatus = DraggedStatus.STATE_IN
        invalidate()
    }

    fun animateOut() {
        if (this.animationRunning) {
            return
        }
        this.animationRunning = true
        // Resets this layout's own scale so that only the drawn content appears scaled.
        if (this.scaleX != 1.0f) {
            this.setScaleX(1.0f)
            this.setScaleY(1.0f)
        }
        this.pendingAnimation = true
        this.dragStatus = DraggedStatus.STATE_OUT
        invalidate()
    }

    /**
     * Converts thumbRect from screen to view coordinates by subtracting the view's screen top,
     * only when that top differs from the last one seen; for example, a view at screen y 80 turns
     * a thumb top of 500 into 420.
     */
    fun updateScreenOffset() {
        val location = IntArray(2)
        this.getLocationOnScreen(location)
        this.screenRect.top = location[1]
        if (this.lastScreenTop != location[1]) {
            this.lastScreenTop = location[1]
            this.thumbRect.offset(0, -this.lastScreenTop)
        }
    }

    override fun requestLayout() {
        // Keeps layout from running mid-drag; the request is only remembered in layoutPending.
        if (this.dragging) {
            this.layoutPending = true
        } else {
            super.requestLayout()
        }
    }

    /**
     * Requests layout even while a drag is in progress.
     */
    fun superRequestLayout() {
        super.requestLayout()
    }

    /**
     * Capped at 255 with no lower bound; setBackgroundAlpha clamps negatives to 0 when the value
     * is applied.
     */
    var maxBackgroundAlpha = 255
        set(alpha) {
            field = alpha.coerceAtMost(255)
        }

    @Keep
    fun setBackgroundAlpha(alpha: Int) {
        // The clamped alpha fills the top byte over black; for example, 128 gives 0x80000000, a
        // half-transparent black.
        setBackgroundColor(Math.min(255, Math.max(0, alpha)) shl 24)
    }

    fun setContentView(contentView: View?) {
        this.contentView = contentView
    }

    fun setDragEnable(dragEnable: Boolean) {
        this.dragEnabled = dragEnable
    }

    /**
     * A null rect clears it to all zeros, which startAnimation treats as no thumbnail; the
     * coordinates stay in screen space until updateScreenOffset shifts them.
     */
    fun setThumbRect(rect: Rect?) {
        if (rect == null) {
            this.thumbRect.set(0, 0, 0, 0)
        } else {
            this.thumbRect.set(rect)
        }
    }

    /**
     * STATE_NORMAL lets the children draw and be dragged; STATE_IN and STATE_OUT switch
     * dispatchDraw to animated content drawing.
     */
    internal var dragStatus: DraggedStatus = DraggedStatus.STATE_NORMAL

    companion object

    /**
     * onDragging receives the status at animation start and STATE_NORMAL on each drag move;
     * onStatusChanged reports the status a transition ended with.
     */
    interface OnDraggedListener {
        fun onStatusChanged(status: DraggedStatus)
        fun onDragging(status: DraggedStatus)
        fun onAnimatingChanged(animating: Boolean)
    }
}
