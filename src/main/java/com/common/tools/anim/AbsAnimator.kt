/*
 * Wraps an animator factory so each start builds an animator, attaches the stored listeners and
 * target, and applies the init action. It then starts the animator and keeps it as current for end
 * and isRunning.
 */
package com.common.tools.anim

import android.animation.Animator

class AbsAnimator(
    pFactory: () -> Animator,
    initAction: ((Animator) -> Unit)?
) {
    var target: Any? = null
    val listeners by lazy {
        arrayListOf<Animator.AnimatorListener>()
    }

    /**
     * Listeners go through addListenerChecked, so a factory that returns the same instance each
     * time does not collect duplicates across starts.
     */
    val factory : () -> Animator = {
        pFactory().also {
            listeners.forEach { listener ->
                it.addListenerChecked(listener)
            }
            target?.let { t ->
                it.setTarget(t)
            }
            initAction?.invoke(it)
        }
    }

    var current: Animator? = null

    fun addListener(listener: Animator.AnimatorListener) {
        listeners.add(listener)
    }

    fun end() {
        current?.end()
        current = null
    }

    fun isRunning(): Boolean {
        return current?.isRunning ?: false
    }

    fun start() {
        factory().also {
            it.start()
            current = it
        }
    }

}
