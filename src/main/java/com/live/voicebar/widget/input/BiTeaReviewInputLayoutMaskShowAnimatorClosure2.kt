/*
 * Builds a 100 ms animator that raises the layout's maskAlpha from 0 to 1 and makes the top mask
 * visible as the animation starts.
 */
package com.live.voicebar.widget.input

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View

class BiTeaReviewInputLayoutMaskShowAnimatorClosure2(private val layout: BiTeaReviewInputLayout) :
    () -> ObjectAnimator {
    override fun invoke(): ObjectAnimator {
        return ObjectAnimator.ofFloat(layout, "maskAlpha", 0F, 1F).apply {
            duration = 100L
            removeAllListeners()
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    // Visibility is set at start so the mask is already shown while its alpha
                    // ramps up from 0.
                    layout.binding.topMask.visibility = View.VISIBLE
                }

                override fun onAnimationEnd(animation: Animator) {
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
        }
    }
}
