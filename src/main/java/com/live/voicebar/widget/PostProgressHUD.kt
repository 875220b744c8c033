/*
 * Shows an upload progress overlay on an activity's root content, with a spinning image, a status
 * text and an optional cancel group. show returns a PostProgressHUD already found there, or adds a
 * new one and starts the spin. setProgress then switches between the in-progress and complete
 * looks at 100, and dismissWithAnimation fades the overlay out and removes it.
 */
package com.live.voicebar.widget

import android.animation.Animator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.norlavio.mojito.R
import com.live.voicebar.widget.progress.ProgressHUB
import unnamed.ActivityUtils

class PostProgressHUD(
        context: Context,
        private val completeText: String,
        private val progressText: String,
        private val enableCancelButton: Boolean
) : ProgressHUB(context) {

    companion object {
        fun show(
                activity: Activity,
                completeText: String = "上传成功",
                progressText: String = "正在上传",
                enableCancelButton: Boolean = true
        ): PostProgressHUD {
            val activityRoot = ActivityUtils.findRootActivity(activity)

            // A missing root activity throws IllegalStateException.
            if (activityRoot == null) {
                throw IllegalStateException("activityRoot is null")
            }

            val progressHUB = (ProgressHUB.findHud(activityRoot, 0) as? PostProgressHUD)
            // An existing HUD is returned as it is, so in that case the texts and cancel flag
            // passed to this call are ignored.
            progressHUB?.apply { return this }

            val newProgressHUB = PostProgressHUD(activityRoot, completeText, progressText, enableCancelButton)
            val contentView = ProgressHUB.getContentView(activityRoot)
            val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            layoutParams.gravity = Gravity.CENTER
            newProgressHUB.id = R.id.view_progress_hub
            contentView.addView(newProgressHUB)
            newProgressHUB.startLoading()
            return newProgressHUB
        }
    }


    override fun getLayoutId() = R.layout.view_post_progress_hud

    private val progressLayout by lazy { findViewById<View>(R.id.progressLayout) }
    private val imageProgress by lazy { findViewById<ImageView>(R.id.imageProgress) }
    private val imageProgressEnd by lazy { findViewById<ImageView>(R.id.imageProgressEnd) }
    private val textProgress by lazy { findViewById<TextView>(R.id.textProgress) }
    private val cancelButton by lazy { findViewById<View>(R.id.cancelButton) }
    private val cancelButtonGroup by lazy { findViewById<View>(R.id.cancelButtonGroup) }

    override fun dismissProgress() {
        // Stops the rotation started in startLoading.
        imageProgress.clearAnimation()
    }

    /**
     * Below 100 shows the in-progress state and 100 or more the complete one. For example,
     * setProgress(42) shows progressText with the spinner, while setProgress(100) stops the spin,
     * shows the end image and completeText, and hides the cancel group.
     */
    @SuppressLint("SetTextI18n")
    override fun setProgress(progress: Int) {
        if (progress < 100) {

            textProgress.text = progressText
            if (imageProgress.visibility != View.VISIBLE) {
                imageProgress.visibility = View.VISIBLE
            }
            if (imageProgressEnd.visibility == View.VISIBLE) {
                imageProgressEnd.visibility = View.GONE
            }

            // The cancel group is shown only when enabled, and it is hidden again once progress
            // reaches 100.
            if (enableCancelButton && cancelButtonGroup.visibility != View.VISIBLE) {
                cancelButtonGroup.visibility = View.VISIBLE
            }
        } else {
            textProgress.text = completeText
            imageProgress.clearAnimation()
            imageProgress.visibility = View.GONE
            imageProgressEnd.visibility = View.VISIBLE
            if (cancelButtonGroup.visibility == View.VISIBLE) {
                cancelButtonGroup.visibility = View.GONE
            }
        }
    }

    /**
     * Waits 600 ms, fades the progress layout out over 200 ms, then removes the HUD through
     * dismissFromContext, about 800 ms after the call.
     */
    fun dismissWithAnimation() {
        progressLayout.animate()
                .alpha(0f)
                .setStartDelay(600)
                .setDuration(200)
                .setListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {

                    }

                    override fun onAnimationEnd(animation: Animator) {
                        dismissFromContext()
                    }

                    override fun onAnimationCancel(animation: Animator) {

                    }

                    override fun onAnimationRepeat(animation: Animator) {

                    }
                })
                .start()
    }

    fun startLoading() {
        // With cancel disabled, the group is hidden up front; otherwise it keeps its layout
        // visibility until setProgress shows it.
        if (!enableCancelButton) {
            cancelButtonGroup.visibility = View.GONE
        }
        textProgress.text = progressText
        imageProgress.startAnimation(rotateAnimation)
    }

    /**
     * Replaces any earlier click listener on the cancel button.
     */
    override fun setOnCancelListener(cancel: () -> Unit) {
        cancelButton.setOnClickListener {
            cancel()
        }
    }
}
