/*
 * Draws one stroked arc inset within the view and can animate its sweep. arcStartAngle and
 * arcSweepAngle drive onDraw, and each triggers a redraw when set. animateArc fixes the start,
 * grows the sweep from 0 on a linear ValueAnimator, and replaces any running animation without
 * firing its callback.
 */
package com.common.shape

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator

class RingView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : View(context, attrs, defStyle) {
    private val ringPaint = Paint().apply {
        isAntiAlias = true
        isDither = true
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // The stroke is centred on the oval edge, so insetting by half its width keeps the ring
        // inside the view. A width of 10 on a 100x100 view gives the oval 5..95.
        val padding = ringPaint.strokeWidth / 2
        canvas?.drawArc(padding, padding, width.toFloat() - padding, height.toFloat() - padding, arcStartAngle, arcSweepAngle, false, ringPaint)
    }

    // Paint changes do not redraw by themselves; they appear on the next invalidate, such as an
    // angle change.
    fun setRingColor(color: Int) {
        ringPaint.color = color
    }

    fun setRingWidth(width: Int) {
        ringPaint.strokeWidth = width.toFloat()
    }

    var arcStartAngle: Float = 0F
        set(value) {
            field = value
            invalidate()
        }
    var arcSweepAngle: Float = 360F
        set(value) {
            field = value
            invalidate()
        }

    private var animator: Animator? = null
    private var animating = false

    /**
     * 动画播放环形进度条
     *
     * @param startAngle 起始角度
     * @param endAngle 结束角度
     * @param duration 动画时间
     * @param onEnd 动画正常结束时的回调
     */
    fun animateArc(startAngle: Float, endAngle: Float, duration: Long, onEnd: (() -> Unit)?) {
        // 取消上一个动画时不执行它的onEnd
        animating = true
        // Cancelling makes ValueAnimator call onAnimationCancel and then onAnimationEnd
        // synchronously. animating is true only during this call, so the old listener's end
        // handler returns before its onEnd runs.
        animator?.cancel()
        animating = false

        arcStartAngle = startAngle
        arcSweepAngle = 0F
        // The sweep runs in degrees from 0 to endAngle - startAngle. Start -90 and end 270 draws a
        // full ring from the top, and a negative difference sweeps the other way.
        val valueAnimator = ValueAnimator.ofFloat(0F, endAngle - startAngle).apply {
            interpolator = LinearInterpolator()
            this.duration = duration
            addUpdateListener {
                arcSweepAngle = it.animatedValue as Float
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) = Unit
                override fun onAnimationCancel(animation: Animator) {
                    // animator is cleared here because the end handler returns early when
                    // animateArc cancels.
                    animator = null
                }
                override fun onAnimationEnd(animation: Animator) {
                    if (animating) {
                        return
                    }
                    animator = null
                    onEnd?.invoke()
                }

                override fun onAnimationStart(animation: Animator) = Unit
            })
        }
        valueAnimator.start()
        // Stored after start so that a later animateArc can cancel this animator.
        animator = valueAnimator
    }
}
