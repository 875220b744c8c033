/*
 * Draws a list of topic names inside a text view and scrolls them upward one at a time,
 * cross-fading the outgoing name into the incoming one. scheduleAnimation starts the animator
 * after 2500 ms, and the animator moves progress from 0 to 1 in 600 ms. Its end listener posts
 * animatorRunnable 2500 ms later, and advanceHint steps index and starts again. resetAnimation
 * stops the loop, and switch decides whether onDraw draws the pairs; otherwise a single hint
 * string is drawn when nothing else shows.
 */
package com.live.voicebar.widget.search

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import com.live.voicebar.api.entity.Topic

import java.util.concurrent.atomic.AtomicBoolean

import unnamed.Interpolators
import unnamed.MathUtils
import unnamed.StringUtils

@SuppressLint("AnimatorKeep")
class ScrollHintTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    /**
     * Animated by name through ObjectAnimator, so the setter stays public; each write invalidates.
     * At 0 hintPair is centred, at 1 nextHintPair is.
     */
    @SuppressLint("AnimatorKeep")
    var progress = 0f
        set(value) {
            field = value
            invalidate()
        }

    /**
     * Current and next names, cut by truncatePair to fit the width.
     */
    var hintPair: Pair<Topic, String>? = null
        private set
    private var nextHintPair: Pair<Topic, String>? = null

    /**
     * Character counts, not pixels; zero makes onDraw skip the scrolling hints.
     */
    private var hintWidth = 0
    private var nextHintWidth = 0

    private val pairs: ArrayList<Pair<Topic, String>> = arrayListOf()

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = currentHintTextColor
        textSize = this@ScrollHintTextView.textSize
    }

    /**
     * Shared with the end listener; resetAnimation sets it before cancel(), so the callback that
     * cancel() triggers does not post another advance.
     */
    internal val cancelled = AtomicBoolean(false)

    /***
     * Whether the scrolling hint pairs are drawn
     */
    private var switch: Boolean = true

    /**
     * Position of the current hint; wrapped by getPairAt with modulo.
     */
    private var index: Int = 0

    /**
     * One instance, so removeCallbacks can find the pending post.
     */
    val animatorRunnable: Runnable = Runnable { advanceHint(this) }

    private val scrollerAnimator: ValueAnimator by lazy {
        ObjectAnimator.ofFloat(this, "progress", 0f, 1f).apply {
            addListener(ScrollHintTextViewRestartListener(this@ScrollHintTextView))
            duration = 600
            interpolator = Interpolators.cubicBezier(0.42F, 0.0F, 0.58F, 1.0F)
        }
    }
    private val hintSpacing = 14.dpToPx().toFloat()
    private var lineHeight = 0F
    private var hintText: String = ""

    private val fontMetrics = Paint.FontMetrics()

    init {
        paint.getFontMetrics(fontMetrics)
        lineHeight = Math.abs(fontMetrics.top + fontMetrics.bottom)
    }

    /**
     * With 3 pairs, index 4 gives pair 1 and index 5 pair 2; one pair serves as both current and
     * next; an empty list gives null.
     */
    fun getPairAt(index: Int): Pair<Topic, String>? {
        if (pairs.isNotEmpty()) {
            val currentIndex = index % pairs.size
            return pairs[currentIndex]
        }
        return null
    }

    /**
     * Returns how many characters fit in the view's width; a width of 0 gives 0.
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
     * With charsCount 10, a 14-character name becomes 10 characters plus "..."; an 8-character
     * name is unchanged.
     */
    fun truncatePair(
        pair: Pair<Topic, String>,
        charsCount: Int
    ): Pair<Topic, String> {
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
     * Shows the current hint still; cancelled stays set, so only scheduleAnimation scrolls again.
     */
    fun resumeAnimation() {
        switch = true
        resetAnimation()
    }

    /**
     * Before layout the width is 0, which leaves both widths at 0; remeasuring here lets the pairs
     * draw once sized.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        showHintPairs(index)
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

    fun setHints(pairs: List<Pair<Topic, String>>?, hint: String) {
        hintText = hint
        pauseAnimation()
        this.pairs.clear()
        // Clearing means an empty or all-blank list leaves both widths at 0, so onDraw falls back
        // to hintText.
        hintPair = null
        nextHintPair = null
        hintWidth = 0
        nextHintWidth = 0
        pairs?.forEach {
            if (!StringUtils.isBlank(it.second)) {
                this.pairs.add(it)
            }
        }
        showHintPairs(0)
    }

    /**
     * Clears cancelled so the listener may loop; scrolls only when both shown hints have text.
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
     * Each hint moves by (lineHeight + hintSpacing) * progress: at 0.5 both draw at alpha 127,
     * half a step above and below centre. With switch off nothing is drawn, not even the fallback.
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
            // Draws hintText cut to what fits, only if the own hint is empty and nothing is typed.
            val width = measureTextWidth(hintText)
            canvas.drawText(hintText, 0, width, 0f, (height + lineHeight) / 2, paint)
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
        // progress 0 redraws them centred.
        index += MathUtils.roundToInt(progress).toInt()
        showHintPairs(index)
        progress = 0f
    }

    companion object {

        /**
         * Progress is still 1 here, so the next name is centred; shifting by one and restarting
         * from 0 keeps that name in place.
         */
        private fun advanceHint(view: ScrollHintTextView) {
            if (view.scrollerAnimator.isRunning) {
                view.scrollerAnimator.cancel()
            }
            // Keeps the index bounded; after 100 cycles through the list it wraps to the same
            // position near the start.
            if (view.index >= (view.pairs.size * 100)) {
                view.index = 1
            } else {
                view.index += 1
            }
            view.showHintPairs(view.index)
            view.startAnimator()
        }
    }

    /**
     * 14 dp at density 3 is 14 * 3 + 0.5 = 42.5, truncated to 42 pixels.
     */
    fun Int.dpToPx(): Int = (this * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}
