/*
 * Extension helpers that add an animator listener only when it is not already registered and that
 * wrap an existing animator as an AbsAnimator.
 */
package com.common.tools.anim

import android.animation.Animator

fun Animator.addListenerChecked(listener: Animator.AnimatorListener) {
    addListenerIfAbsent(this, listener)
}

private fun addListenerIfAbsent(animator: Animator, listener: Animator.AnimatorListener) {
    // A null listener list counts as absent.
    if (animator.listeners?.contains(listener) != true) {
        animator.addListener(listener)
    }
}

fun Animator.newAbsAnimator(initAction: ((Animator) -> Unit)? = null): AbsAnimator {
    return AbsAnimator({ this }, initAction)
}
