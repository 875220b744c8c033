/*
 * Keeps the hint loop going: when the scroll ends it drops any pending advance and, unless the
 * view is cancelled, posts the next one 2500 ms later.
 */
package com.live.voicebar.widget.search

import android.animation.Animator

class ScrollHintEditTextRestartListener(
    private val view: ScrollHintEditText
) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) = Unit

    override fun onAnimationEnd(animation: Animator) {
        view.removeCallbacks(view.animatorRunnable)
        if (!view.cancelled.get()) {
            view.postDelayed(view.animatorRunnable, 2500)
        }
    }

    override fun onAnimationCancel(animation: Animator) = Unit

    override fun onAnimationRepeat(animation: Animator) = Unit
}
