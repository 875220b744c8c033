/*
 * Builds a 100 ms animator that fades the layout's maskAlpha from 1 to 0 and, when it ends, hides
 * the top mask only if the gallery is empty.
 */
package com.live.voicebar.widget.input

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View

class BiTeaReviewInputLayoutMaskHideAnimatorClosure2(private val layout: BiTeaReviewInputLayout) :
    () -> ObjectAnimator {
    override fun invoke(): ObjectAnimator {
        // ObjectAnimator finds "maskAlpha" through reflection, so the layout must expose a
        // setMaskAlpha(Float) setter.
        return ObjectAnimator.ofFloat(layout, "maskAlpha", 1F, 0F).apply {
            duration = 100L
            // Clearing listeners first leaves this animator with only the listener added below.
            removeAllListeners()
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    if (layout.reviewGalleryAdapter.isEmpty()) {
                        layout.binding.topMask.visibility = View.GONE
                    }
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
        }
    }
}
