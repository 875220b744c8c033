/*
 * Shows a full-screen countdown overlay whose content fades and scales in from zero over 300 ms,
 * after which a view spins one turn per second without end. Three ObjectAnimators drive the dialog
 * itself through its own setRotation, setScale and setAlpha, which copy each value into the bound
 * views. Alpha and scale run together in an AnimatorSet, while rotation starts on a delay. show()
 * resets the text and starts the animation, dismiss() cancels it and restores the resting values,
 * and updateCenterText changes the shown text in between.
 */
package com.live.voicebar.ui.airdropwall.dialog

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.WindowManager
import android.view.animation.PathInterpolator
import androidx.annotation.Keep
import com.norlavio.mojito.R
import unnamed.BaseDialog2
import unnamed.DialogAirdropWallSecKillBinding
import androidx.core.content.res.ResourcesCompat

/**
 * Kept whole so ObjectAnimator can find the rotation, scale and alpha getters and setters by
 * name at runtime.
 */
@Keep
class AirdropWallSecKillDialog(context: Context) : BaseDialog2(context) {

    @Keep
    private var alpha = 0f

    @Keep
    private var rotation = 0f

    @Keep
    private var scale = 0f

    @Keep
    private val rotationAnimator: Animator

    @Keep
    private val scaleAnimator: Animator

    @Keep
    private val alphaAnimator: Animator

    private val animatorSet: AnimatorSet

    /**
     * Inflated on first access, which can come from a setter reached through dismiss() as well as
     * from show().
     */
    private val binding by lazy {
        DialogAirdropWallSecKillBinding.inflate(layoutInflater)
    }

    /**
     * The rotation animator is cancelled on its own because it is not part of animatorSet;
     * afterwards rotation is pinned to 0 and alpha and scale to 1.
     */
    private fun cancelAnimate() {
        animatorSet.cancel()
        rotationAnimator.cancel()
        setRotation(0f)
        setAlpha(1.0f)
        setScale(1f)
    }

    private fun startAnimate() {
        setRotation(0f)
        setAlpha(1f)
        setScale(1f)

        animatorSet.start()
        // The 300 ms delay equals the fade and scale duration, so the spin begins once the content
        // has reached full size and opacity.
        rotationAnimator.setStartDelay(300L)
        rotationAnimator.start()
    }

    override fun show() {
        // 倒计时过程中屏蔽物理键
        setCancelable(false)
        // 倒计时中屏蔽点击外部关闭
        setCanceledOnTouchOutside(false)
        // 设置布局
        setContentView(binding.root)
        binding.centerText.setText("3")
        // Stops any view-property animation on the spinning view so it does not compete with
        // rotationAnimator.
        binding.rotatingView.animate().cancel()
        super.show()
        window?.setBackgroundDrawable(
            ColorDrawable(
                ResourcesCompat.getColor(
                    context.resources,
                    R.color.TC_A6_65,
                    context.theme,
                )
            )
        )
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        startAnimate()
    }

    override fun dismiss() {
        cancelAnimate()
        super.dismiss()
    }

    fun updateCenterText(text: String) {
        binding.centerText.setText(text)
    }

    fun getRotation(): Float {
        return rotation
    }

    fun setRotation(value: Float) {
        rotation = value
        binding.rotatingView.setRotation(rotation)
    }

    fun getScale(): Float {
        return scale
    }

    /**
     * Applies one factor to all three views, so during the 0 to 1 scale-in they grow together.
     */
    fun setScale(value: Float) {
        scale = value
        binding.scalingView.setScaleX(scale)
        binding.scalingView.setScaleY(scale)

        binding.centerText.setScaleX(scale)
        binding.centerText.setScaleY(scale)

        binding.rotatingView.setScaleX(scale)
        binding.rotatingView.setScaleY(scale)
    }

    fun getAlpha(): Float {
        return alpha
    }

    fun setAlpha(value: Float) {
        alpha = value
        // Alpha goes on the root, so the fade covers everything in the layout.
        binding.root.setAlpha(alpha)
    }

    init {
        rotationAnimator = ObjectAnimator.ofFloat(this, "rotation", 0f, 360f).apply {
            // 无限重复，每轮从头开始
            setRepeatCount(-1)
            setRepeatMode(1)
            setInterpolator(PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f))
            setDuration(1000L)
        }

        scaleAnimator = ObjectAnimator.ofFloat(this, "scale", 0f, 1f).apply {
            setInterpolator(PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f))
            setDuration(300L)
        }

        alphaAnimator = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f).apply {
            setInterpolator(PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f))
            setDuration(300L)
        }

        animatorSet = AnimatorSet().apply {
            playTogether(alphaAnimator, scaleAnimator)
        }
    }

}
