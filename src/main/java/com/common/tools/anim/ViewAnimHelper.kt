/*
 * Tracks a view's shown or hidden state and switches it through optional show and hide animators.
 * setVisible records the target state, ends the opposite animation and starts the matching one, or
 * notifies at once when no animator is set. Notification runs attachAction, which by default sets
 * VISIBLE or GONE, and then visibilityListener. setAnimators wires notification to fire when the
 * show animation starts and when the hide animation ends.
 */
package com.common.tools.anim

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class ViewAnimHelper(
    private val view: View? = null,
    currShowState: Boolean? = null,
) {
    /**
     * Without an explicit state, the helper starts as shown only when the view exists and is
     * VISIBLE.
     */
    private var showState = currShowState ?: (view != null && view.visibility == View.VISIBLE)
    var showAnimator: AbsAnimator? = null
    var hideAnimator: AbsAnimator? = null
    var visibilityListener: ((View?, Boolean) -> Unit)? = null
    var tag: Any? = null

    var attachAction: ((View?, Boolean) -> Unit)? = { view, b ->
        view?.visibility = if (b) {
            View.VISIBLE
        } else {
            View.GONE
        }
        Unit
    }

    fun hide(forceAnim: Boolean = true) {
        setVisible(false, forceAnim)
    }

    fun show(forceAnim: Boolean = true) {
        setVisible(true, forceAnim)
    }

    fun animateHide(): Boolean {
        return animate(false)
    }

    fun animateShow(): Boolean {
        return animate(true)
    }

    fun animate(toShow: Boolean): Boolean {
        return setVisible(toShow, false)
    }

    /**
     * visible true : 显示 false: 隐藏
     * force true 强制播放动画
     */
    fun setVisible(visible: Boolean, force: Boolean): Boolean {
        val oldState = showState
        // Example: with the state hidden, setVisible(true, false) goes on, while a second
        // identical call returns false here; with force, the same state replays its animation.
        if (!force && oldState == visible) {
            return false
        }
        val newAnim = animatorFor(visible)
        // A running matching animation is left alone unless forced, in which case it is ended and
        // restarted below.
        if (newAnim?.isRunning() == true) {
            if (!force) {
                //播放相同动画，并且当前正在播放该动画
                return true
            }
            newAnim.end()
        }
        val lastAnim = animatorFor(!visible)
        if (lastAnim?.isRunning() == true) {
            lastAnim.end()
        }
        showState = visible
        if (newAnim != null) {
            newAnim.start()
        } else {
            //没有对应动画，则直接通知
            notifyVisibility(visible)
        }
        return true
    }

    private fun notifyVisibility(show: Boolean) {
        attachAction?.invoke(view, show)
        visibilityListener?.invoke(view, show)
    }

    private fun animatorFor(toShow: Boolean): AbsAnimator? {
        return if (toShow) {
            showAnimator
        } else {
            hideAnimator
        }
    }

    fun hideAndStop() {
        runAnimate(false)
    }

    fun showAndStop() {
        runAnimate(true)
    }

    /**
     * Switches the state, then ends whichever animators are running so the view lands in its final
     * state; ending the hide animator fires its end listener and notifies hidden.
     */
    private fun runAnimate(toShow: Boolean) {
        animate(toShow)
        if (showAnimator?.isRunning() == true) {
            showAnimator?.end()
        }
        if (hideAnimator?.isRunning() == true) {
            hideAnimator?.end()
        }
    }

    private fun attachListeners() {
        showAnimator?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                notifyVisibility(true)
            }
        })
        hideAnimator?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                notifyVisibility(false)
            }
        })
    }

    /**
     * Also true while hiding, because isAnimating includes the hide animation.
     */
    fun isShowing(): Boolean {
        return showState || isAnimating()
    }

    fun isHiding(): Boolean {
        return hideAnimator?.isRunning() == true
    }

    fun isAnimating(): Boolean {
        return isShowAnimating() || isHiding()
    }

    fun isShown(): Boolean {
        return showState
    }

    fun isShowAnimating(): Boolean {
        return showAnimator?.isRunning() == true
    }

    fun setAnimators(
        showAnimator: Animator,
        hideAnimator: Animator,
        initAction: ((Animator) -> Unit)? = null
    ): ViewAnimHelper {
        // initAction touches the raw animators once here; the wrappers get none, so it is not run
        // again on each start.
        initAction?.invoke(showAnimator)
        initAction?.invoke(hideAnimator)
        this.showAnimator = showAnimator.newAbsAnimator()
        this.hideAnimator = hideAnimator.newAbsAnimator()
        this.attachListeners()
        return this
    }
}
