/*
 * Base progress overlay: a FrameLayout that inflates the subclass's layout as it is built and
 * offers a spinning rotation animation. The companion removes an overlay from an activity. It
 * finds the overlay by id under android.R.id.content and calls dismissProgress first when the
 * found view is a ProgressHUB. Calls from a background thread are moved onto the UI thread.
 */
package com.live.voicebar.widget.progress

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import com.norlavio.mojito.R
import unnamed.ContextUtils

/**
 * 进度条
 */
abstract class ProgressHUB constructor(
    context: Context
) : FrameLayout(context) {

    abstract fun dismissProgress()

    init {
        // getLayoutId is called from the base constructor, before subclass properties are
        // initialized, so overrides must return a constant rather than read subclass state.
        inflate(context, getLayoutId(), this)
    }

    val rotateAnimation by lazy {
        // Built on first access: one full turn around the view's center every 500 ms at constant
        // speed, repeating until the animation is cleared.
        return@lazy RotateAnimation(
            0f,
            360f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        ).apply {
            interpolator = LinearInterpolator()
            duration = 500
            repeatCount = Animation.INFINITE
        }
    }

    fun dismissFromContext() {
        // When no activity is found for this view's context, nothing is dismissed.
        ContextUtils.findAppCompatActivity(context)?.let { activity ->
            dismiss(activity)
        }
    }

    @LayoutRes
    abstract fun getLayoutId(): Int

    abstract fun setProgress(progress: Int)

    open fun setOnCancelListener(cancel: () -> Unit) {

    }

    companion object {

        /** Removes the HUD of the activity that [context] belongs to. */
        fun dismissFromContext(context: Context) {
            ContextUtils.findActivity(context)?.let { dismiss(it) }
        }

        fun dismiss(activity: Activity) {
            // Views may only be removed on the main thread, so calls from any other thread are
            // posted through runOnUiThread.
            if (Thread.currentThread() != Looper.getMainLooper().thread) {
                activity.runOnUiThread {
                    dismissById(activity, R.id.view_progress_hub)
                }
            } else {
                dismissById(activity, R.id.view_progress_hub)
            }
        }

        fun dismissById(activity: Activity, @IdRes id: Int) {
            // A finishing activity, or a context that resolves to no activity, is skipped without
            // error.
            if (activity.isFinishing) {
                return
            }
            val hostActivity = ContextUtils.findActivity(activity)
            if (hostActivity == null) {
                return
            }
            val hud = findHud(hostActivity, id)
            if (null != hud) {
                // A view with the matching id that is not a ProgressHUB is still removed, only
                // without the dismissProgress call.
                if (hud is ProgressHUB) {
                    hud.dismissProgress()
                }
                getContentView(hostActivity).removeView(hud)
            }
        }

        fun findHud(activity: Activity, @IdRes id: Int): View? {
            val content = activity.findViewById<View>(android.R.id.content)
            // An id of 0 falls back to the default progress view id
            val viewId = when (id) {
                0 -> R.id.view_progress_hub
                else -> id
            }
            return content.findViewById(viewId)
        }

        fun getContentView(activity: Activity?): ViewGroup {
            // Throws a NullPointerException when activity is null.
            return activity!!.findViewById<View>(android.R.id.content) as ViewGroup
        }
    }
}
