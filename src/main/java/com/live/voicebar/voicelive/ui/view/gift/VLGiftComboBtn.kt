/*
 * Implements a gift combo button. Each tap replays a short fade-in, fade-out flash of the combo
 * label, restarts the countdown ring and notifies onComboListener. When the ring completes it
 * calls onArcFinishListener, whose default only forwards to onFinishListener, so replacing it
 * bypasses that forwarding.
 */
package com.live.voicebar.voicelive.ui.view.gift

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.norlavio.mojito.R
import unnamed.AnimConfig
import unnamed.LayoutVlGiftComboBtnBinding
import unnamed.dp

class VLGiftComboBtn @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    private val binding: LayoutVlGiftComboBtnBinding

    var onComboListener: (() -> Unit)? = null
    var onFinishListener: (() -> Unit)? = null

    /**
     * Ring countdown length in milliseconds, read on every startComboArc call, so a change applies
     * from the next tap.
     */
    var comboDuration = 3000L

    var onArcFinishListener: () -> Unit = {
        onFinishListener?.invoke()
    }

    init {
        View.inflate(context, R.layout.layout_vl_gift_combo_btn, this)
        binding = LayoutVlGiftComboBtnBinding.bind(this)

        binding.ring.setRingColor(Color.parseColor("#A0EEFF"))
        binding.ring.setRingWidth(dp(1.5f))

        binding.root.setOnClickListener {
            // Ending the running set first means a quick second tap restarts the flash from the
            // beginning instead of starting it while it is still playing.
            if (mClickAnim.isRunning) {
                mClickAnim.end()
            }
            mClickAnim.start()

            // restart the countdown ring on every combo click
            startComboArc()

            onComboListener?.invoke()
        }
    }

    /**
     * Lazy, so the animator is built on the first click, after binding has been assigned in init,
     * and is reused afterwards.
     */
    private val mClickAnim: Animator by lazy { createClickAnim() }

    fun createClickAnim(): Animator {
        val showAnim = ObjectAnimator.ofFloat(
            binding.vCombo,
            "alpha",
            0f,
            1f
        ).also {
            it.setInterpolator(AnimConfig.interpolator())
            it.setDuration(200)
            it.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    binding.vCombo.visibility = View.VISIBLE
                }

                override fun onAnimationEnd(animation: Animator) {
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
        }

        val hideAnim = ObjectAnimator.ofFloat(
            binding.vCombo,
            "alpha",
            1f,
            0f
        ).also {
            it.setInterpolator(AnimConfig.interpolator())
            it.setDuration(200)
            it.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    binding.vCombo.visibility = View.GONE
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
        }

        // Plays the two 200 ms steps one after the other, giving a 400 ms flash per tap: vCombo
        // becomes visible as the fade-in starts and GONE once the fade-out ends.
        val anim = AnimatorSet()
            .also {
                it.playSequentially(showAnim, hideAnim)
            }
        return anim
    }

    fun startComboArc() {
        binding.ring.animateArc(-90f, 270f, comboDuration, onArcFinishListener)
    }
}
