/*
 * Draws a list of hint strings inside an edit field and scrolls them upward one at a time,
 * cross-fading the outgoing hint into the incoming one. The loop runs like this: scheduleAnimation
 * starts the animator after 2500 ms, and the animator moves progress from 0 to 1 over 600 ms. Its
 * end listener then posts animatorRunnable 2500 ms later, and advanceHint steps index and starts
 * the animator again. resetAnimation breaks the loop, switch decides whether onDraw draws the
 * pairs, and focus plus typed text choose among scrolling, a still hint and nothing.
 */
package com.live.voicebar.widget.search

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatEditText

import com.live.voicebar.api.entity.HotBoxPostBean

import java.util.concurrent.atomic.AtomicBoolean

import kotlin.math.abs

import unnamed.DisplayUtils
import unnamed.Interpolators
import unnamed.MathUtils
import unnamed.StringUtils

@SuppressLint("AnimatorKeep")
class ScrollHintEditText(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs) {

    /**
     * Animated by name through ObjectAnimator, so the setter stays public; each write invalidates,
     * so every frame redraws. At 0 hintPair is centred, at 1 nextHintPair is.
     */
    @SuppressLint("AnimatorKeep")
    var progress = 0f
        set(value) {
            field = value
            invalidate()
        }

    /**
     * Current and next hints, already cut by truncatePair to fit the width; written only by
     * showHintPairs.
     */
    var hintPair: Pair<HotBoxPostBean, String>? = null
        private set
    private var nextHintPair: Pair<HotBoxPostBean, String>? = null

    /**
     * Character counts from measureTextWidth, not pixels; zero makes onDraw skip the scrolling
     * hints.
     */
    private var hintWidth = 0
    private var nextHintWidth = 0

    /**
     * Holds only entries with non-blank text, filled by setHints.
     */
    private val pairs: ArrayList<Pair<HotBoxPostBean, String>> = arrayListOf()

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = currentHintTextColor
        textSize = this@ScrollHintEditText.textSize
    }

    /**
     * Shared with the end listener; true stops it posting the next advance. resetAnimation sets it
     * before cancel(), so the end callback that cancel() triggers already sees it.
     */
    internal val cancelled = AtomicBoolean(false)

    /***
     * Whether the scrolling hint pairs are drawn
     */
    private var switch: Boolean = true

    /**
     * Position of the current hint; getPairAt wraps it with modulo and advanceHint keeps it at
     * most pairs.size * 100.
     */
    private var index: Int = 0

    /**
     * One instance, so removeCallbacks here and in the listener can find and drop the pending
     * post.
     */
    val animatorRunnable: Runnable = Runnable { advanceHint(this) }

    private val scrollerAnimator: ValueAnimator by lazy {
        ObjectAnimator.ofFloat(this, "progress", 0f, 1f).apply {
            addListener(ScrollHintEditTextRestartListener(this@ScrollHintEditText))
            duration = 600
            interpolator = Interpolators.cubicBezier(0.42F, 0.0F, 0.58F, 1.0F)
        }
    }

    private val hintSpacing = DisplayUtils.dpToPx(14f)

    /**
     * Set once in init; (height + lineHeight) / 2 is the centred baseline used by onDraw.
     */
    private var lineHeight = 0F
    private var hintText: String = ""

    private val fontMetrics = Paint.FontMetrics()

    init {
        paint.getFontMetrics(fontMetrics)
        lineHeight = abs(fontMetrics.top + fontMetrics.bottom)
    }

    /**
     * Wraps index over the list: with 3 pairs, index 4 gives pair 1 and index 5 gives pair 2. With
     * one pair, current and next are the same entry; an empty list gives null.
     */
    fun getPairAt(index: Int): Pair<HotBoxPostBean, String>? {
        if (pairs.isNotEmpty()) {
            val currentIndex = index % pairs.size
            return pairs[currentIndex]
        }
        return null
    }

    /**
     * Returns how many characters fit in the view's width, not a pixel width; null counts as
     * empty, and a width of 0 gives 0.
     */
    fun measureTextWidth(text: String?): Int {
        return paint.breakText(
            /* text = */ text ?: "",
            /* start = */ 0,
            /* end = */ text?.length ?: 0,
            /* measureForwards = */ true,
            /* maxWidth = */ width.toFloat(),
            /* measuredWidth = */ floatArrayOf(0f)
        )
    }

    /**
     * With charsCount 10, a 14-character text becomes its first 10 characters plus "...", while an
     * 8-character text is returned unchanged.
     */
    fun truncatePair(
        pair: Pair<HotBoxPostBean, String>,
        charsCount: Int
    ): Pair<HotBoxPostBean, String> {
        val text = pair.second
        val truncatedText = if (text.length > charsCount) {
            text.subSequence(0, charsCount).toString() + "..."
        } else {
            text
        }
        return Pair(pair.first, truncatedText)
    }

    /**
     * Refreshes the pairs, then turns drawing off and stops the cycle.
     */
    fun pauseAnimation() {
        showHintPairs(index)
        switch = false
        resetAnimation()
    }

    /**
     * Shows the current hint still: switch is on, but resetAnimation leaves cancelled set, so
     * nothing scrolls until scheduleAnimation.
     */
    fun resumeAnimation() {
        switch = true
        resetAnimation()
    }

    fun showHintPairs(index: Int) {
        getPairAt(index)?.let {
            val text = it.second
            hintWidth = measureTextWidth(text)
            hintPair = truncatePair(it, hintWidth)
        }
        getPairAt(index + 1)?.let {
            val text = it.second
            nextHintWidth = measureTextWidth(text)
            nextHintPair = truncatePair(it, nextHintWidth)
        }
    }

    /**
     * Pauses first so no running scroll uses the old list, drops blank entries, then shows pairs 0
     * and 1.
     */
    fun setHints(pairs: List<Pair<HotBoxPostBean, String>>?, hint: String) {
        hintText = hint
        pauseAnimation()
        this.pairs.clear()
        pairs?.forEach {
            if (!StringUtils.isBlank(it.second)) {
                this.pairs.add(it)
            }
        }
        showHintPairs(0)
    }

    /**
     * Clears cancelled so the listener may keep looping; the first scroll starts only when both
     * shown hints have text.
     */
    fun scheduleAnimation() {
        cancelled.set(false)
        switch = true
        if (hintPair?.second.let { it != null && !StringUtils.isBlank(it) } &&
            nextHintPair?.second.let { it != null && !StringUtils.isBlank(it) } && pairs.isNotEmpty()
        ) {
            startAnimator(2500)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        resetAnimation()
    }

    /**
     * Moves both hints up by (lineHeight + hintSpacing) * progress and cross-fades them. At
     * progress 0.5 both are drawn at alpha 127, the current one half a step above centre and the
     * next half a step below. With switch off nothing is drawn, not even the fallback.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (hintWidth != 0 && nextHintWidth != 0 && hintPair?.let { StringUtils.isBlank(it.second) } != true &&
            nextHintPair?.let { StringUtils.isBlank(it.second) } != true
        ) {
            if (!switch) {
                return
            }
            paint.alpha = ((1f - progress) * 255).toInt()
            hintPair?.let {
                canvas.drawText(
                    /* text = */ it.second,
                    /* x = */ 0f,
                    /* y = */ (height + lineHeight) / 2 - (lineHeight + hintSpacing) * progress,
                    /* paint = */ paint
                )
            }
            paint.alpha = (255 * progress).toInt()
            nextHintPair?.let {
                canvas.drawText(
                    /* text = */ it.second,
                    /* x = */ 0f,
                    /* y = */ (height + lineHeight) / 2 + (lineHeight + hintSpacing) * (1f - progress),
                    /* paint = */ paint
                )
            }
        } else if (hint.isNullOrEmpty() && !StringUtils.isBlank(hintText) && text?.toString()
                .let { it == null || StringUtils.isBlank(it) }
        ) {
            // Fallback when no pair can scroll: draws hintText cut to what fits, only if the own
            // hint is empty and nothing is typed.
            val width = measureTextWidth(hintText)
            canvas.drawText(hintText, 0, width, 0f, (height + lineHeight) / 2, paint)
        }
    }

    /**
     * Empty field: gaining focus shows the current hint still, losing it restarts scrolling; any
     * text hides the pairs.
     */
    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect)
        if (text.let { it == null || StringUtils.isBlank(it) }) {
            if (focused) {
                resumeAnimation()
            } else {
                scheduleAnimation()
            }
        } else {
            pauseAnimation()
        }
    }

    /**
     * Does nothing while running, so repeated calls never restart a scroll midway.
     */
    fun startAnimator(delay: Long = 0L) {
        if (!scrollerAnimator.isRunning) {
            scrollerAnimator.startDelay = delay
            scrollerAnimator.start()
        }
    }

    fun resetAnimation() {
        cancelled.set(true)
        removeCallbacks(animatorRunnable)
        scrollerAnimator.apply {
            cancel()
        }
        // Adds progress as rounded by MathUtils.roundToInt, then shows the pairs for that index;
        // setting progress to 0 redraws them centred.
        index += MathUtils.roundToInt(progress).toInt()
        showHintPairs(index)
        progress = 0f
    }

    companion object {

        /**
         * After the listener's pause progress is still 1, so the next hint sits centred at full
         * alpha; shifting the pairs by one and restarting from 0 keeps that same hint in place.
         */
        private fun advanceHint(view: ScrollHintEditText) {
            if (view.scrollerAnimator.isRunning) {
                view.scrollerAnimator.cancel()
            }
            // With 3 pairs, index 300 and 0 both map to pair 0, so wrapping does not change the
            // shown hint.
            if (view.index >= (view.pairs.size * 100)) {
                view.index = 0
            } else {
                view.index += 1
            }
            view.showHintPairs(view.index)
            view.startAnimator()
        }
    }
}
