/*
 * A bottle slot that shows one Bottle with a coloured image and its member's name, or sits empty
 * and invisible. A state code separates idle, picked and dismissed. Clicking a filled slot opens a
 * BottleReplayDialog. Either dialog callback empties the slot through clear, which then calls
 * fillNextFun so the owner can supply the next bottle. Fade helpers run AlphaAnimations and call a
 * callback when each one ends.
 */
package com.live.voicebar.ui.bottle.views

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.LinearLayout
import com.norlavio.mojito.R
import com.live.voicebar.api.entity.Bottle
import com.live.voicebar.ktx.showToast
import com.live.voicebar.ui.bottle.BottleReplayDialog
import unnamed.BottleViewBinding
import unnamed.setTextGradient

class BottleView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    // 0: idle, 1001: picked, 1002: dismissed
    private var state: Int = 0

    /**
     * Idle and available share state 0 and differ only in whether a bottle is held.
     */
    fun isIdle() = state == 0 && bottle == null
    fun isAvailable() = state == 0 && bottle != null
    fun isDismissed() = state == 1002
    fun isPicked() = state == 1001

    private val binding = BottleViewBinding.inflate(LayoutInflater.from(context), this, true)

    private val bottleDrawables = arrayOf(
        R.drawable.bottle_blue, R.drawable.bottle_pink, R.drawable.bottle_yellow, R.drawable.bottle_purple
    )

    private val handler = Handler(Looper.getMainLooper())
    /**
     * Both runnables run on the main looper, and clear cancels any of them still pending.
     */
    private val hideRunnable = Runnable { hideWithDelay() }
    private val resetRunnable = Runnable { reset() }

    var bottle: Bottle? = null
        private set
    /**
     * Called at the end of clear so the owner can refill this slot.
     */
    var fillNextFun: (() -> Unit)? = null

    init {
        binding.bottleLayout.setOnClickListener { onBottleClicked() }
    }

    fun fadeIn(target: View, duration: Long, listener: (() -> Unit)? = null) {
        val alphaAnimation = AlphaAnimation(0.0f, 1.0f).apply {
            this.duration = duration
            setAnimationListener(FadeInListener(listener))
        }
        target.startAnimation(alphaAnimation)
        // The view is made visible right away, so the animation starts it from fully transparent.
        target.visibility = VISIBLE
    }

    private fun fadeOut(target: View, duration: Long, listener: (() -> Unit)?) {
        val alphaAnimation = AlphaAnimation(1.0f, 0.0f).apply {
            this.duration = duration
            setAnimationListener(FadeOutListener(listener))
        }
        target.startAnimation(alphaAnimation)
    }

    private class FadeInListener(private val listener: (() -> Unit)?) : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) {}
        override fun onAnimationEnd(animation: Animation?) {
            listener?.invoke()
        }

        override fun onAnimationRepeat(animation: Animation?) {}
    }

    private class FadeOutListener(private val listener: (() -> Unit)?) : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) {}
        override fun onAnimationEnd(animation: Animation) {
            listener?.invoke()
        }

        override fun onAnimationRepeat(animation: Animation) {}
    }

    /**
     * A null bottle hides the layout and drops the marquee and gradient. A non-null bottle shows
     * them again.
     */
    fun showBottle(bottle: Bottle?, needAnimFadeIn: Boolean? = false) {
        this.bottle = bottle
        if (bottle == null) {
            binding.bottleLayout.visibility = INVISIBLE
            binding.nameText.text = ""
            binding.nameText.ellipsize = null
            binding.nameText.setTextGradient(false)
        } else {
            binding.bottleLayout.visibility = VISIBLE
            binding.nameText.text = bottle.member?.name
            binding.nameText.ellipsize = TextUtils.TruncateAt.MARQUEE
            binding.nameText.setTextGradient(true)

            // The bid modulo 4 picks the colour: bid 6 gives index 2, the yellow bottle.
            binding.bottleImage.setImageResource(bottleDrawables[(bottle.bid % 4).toInt()])
            // The parameter is nullable, so only an explicit true fades the view in, over 1800 ms.
            if (needAnimFadeIn == true)
                fadeIn(this, 1800)
        }
    }

    fun clear() {
        showBottle(null)
        bottle = null
        state = 0
        handler.removeCallbacks(hideRunnable)
        handler.removeCallbacks(resetRunnable)
        fillNextFun?.invoke()
    }

    /**
     * Fades the whole view out over 2000 ms. Only once the animation ends does it empty the slot
     * and mark it dismissed.
     */
    private fun hideWithDelay() {
        fadeOut(this, 2000) {
            showBottle(null)
            state = 1002
        }
    }

    /**
     * Returns the slot to idle without calling fillNextFun, unlike clear.
     */
    private fun reset() {
        showBottle(null)
        state = 0
    }

    private fun onBottleClicked() {
        if (this.bottle == null) {
            // A slot with no bottle answers a tap with a toast.
            showToast("这个瓶子被捡走啦~")
        } else {
            // Both the dialog's callbacks end in clear, so the slot is emptied and refilled
            // whichever way the dialog closes.
            BottleReplayDialog(context, bottle!!, {
                this.clear()
            }) {
                this.clear()
            }.show()
        }
    }

    fun setPaddingTopOffset(paddingTop: Int) {
        // This replaces all four paddings, so left, right and bottom become zero.
        binding.bottleLayout.setPadding(0, paddingTop, 0, 0)
    }
}
