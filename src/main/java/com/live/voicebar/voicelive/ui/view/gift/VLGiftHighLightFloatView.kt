/*
 * Shows a floating banner for a sent gift with the sender, the target, the gift icon and the
 * count. bindGift fills the views, shows the banner through a lazily built ViewAnimHelper and
 * schedules an automatic dismiss on the main handler. The helper's visibility callback keeps
 * currMsg in step with what is shown. On show it reads the message from the helper's tag, and on
 * hide it reports that message to onDismissListener. show cancels any pending dismiss, so the
 * timer restarts only through scheduleDismiss.
 */
package com.live.voicebar.voicelive.ui.view.gift

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import com.norlavio.mojito.R
import com.common.tools.anim.ViewAnimHelper
import com.live.voicebar.voicelive.ui.view.giftplay.GiftMsgJson
import unnamed.AnimConfig
import unnamed.LayoutUtils
import unnamed.LayoutVlSendGiftHighlightFloatBinding
import unnamed.MainHandler
import unnamed.dp
import unnamed.getGiftImageUrl
import unnamed.setStrokeColor
import unnamed.setTextStrokeWidth
import unnamed.setTextValue

class VLGiftHighLightFloatView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    private val binding: LayoutVlSendGiftHighlightFloatBinding


    var onShowListener: (() -> Unit)? = null
    var onDismissListener: ((GiftMsgJson) -> Unit)? = null
    /**
     * Milliseconds before the banner hides itself after bindGift; zero or less turns auto-dismiss
     * off.
     */
    var dismissDelay: Long = defaultDismissDelay

    /**
     * Written only by the helper's visibility callback, so it stays null until a show is reported
     * and is cleared right after the dismiss listener runs.
     */
    var currMsg: GiftMsgJson? = null
        private set
    val animTime = 200L


    init {
        View.inflate(context, R.layout.layout_vl_send_gift_highlight_float, this)
        binding = LayoutVlSendGiftHighlightFloatBinding.bind(this)
        setClipChildren(false)
        setClipToPadding(false)

        LayoutUtils.setCornerRadius(this, dp(20f))
        setGravity(Gravity.CENTER_VERTICAL)
        setOrientation(HORIZONTAL)

        binding.tvGiftCnt.setStrokeColor(AnimConfig.strokeColor())
    }

    private val mAnim: ViewAnimHelper by lazy { createShowAnim() }
    private val mAnimCnt: Animator by lazy { createCntAnim() }

    fun createShowAnim(): ViewAnimHelper {

        val helper = ViewAnimHelper(this, false)

        // slides in from the left while fading in
        val showAnim = ValueAnimator.ofFloat(0f, 1f)
            .also {
                it.addUpdateListener {
                    val process = it.animatedValue as Float
                    // At process 0 the view sits dp(150) to the left and is transparent, at 0.5 it
                    // is dp(75) to the left at half alpha, and at 1 it is in place and opaque.
                    val transX = -dp(150f) * (1 - process)
                    setTranslationX(transX)
                    setAlpha(process)
                }
                it.setInterpolator(AnimConfig.interpolator())
                it.setDuration(animTime)
            }

        val hideAnim = ObjectAnimator.ofFloat(
            this,
            "alpha",
            1f,
            0f
        ).also {
            it.setInterpolator(AnimConfig.interpolator())
            it.setDuration(animTime)
        }

        helper.setAnimators(showAnim, hideAnim)

        helper.visibilityListener = { anim, toShow ->
            if (toShow) {
                val msg = helper.tag as? GiftMsgJson
                currMsg = msg
                onShowListener?.invoke()
            } else {
                // A hide reported while nothing was shown finds currMsg null, so no dismiss
                // listener is called.
                currMsg?.let {
                    onDismissListener?.invoke(it)
                }
                currMsg = null
            }
        }

        return helper
    }

    fun createCntAnim(): Animator {
        val alphaAnim = ObjectAnimator.ofFloat(binding.tvGiftCnt, "alpha", 0f, 1f)
            .also {
                it.duration = 200
                it.interpolator = AnimConfig.interpolator()
            }

        // The stroke width overshoots from 0 to 1.6 and settles at 1 over 300 ms, while the alpha
        // fade runs beside it and ends after 200 ms.
        val strokeWidthAnim = ValueAnimator.ofFloat(0f, 1.6f, 1f)
            .also {
                it.duration = 300
                it.interpolator = AnimConfig.interpolator()
                it.addUpdateListener {
                    binding.tvGiftCnt.setTextStrokeWidth(it.animatedValue as Float)
                }
            }

        val anim = AnimatorSet()
            .also {
                it.playTogether(alphaAnim, strokeWidthAnim)
            }

        return anim
    }

    fun bindGift(header: GiftMsgJson, count: Int, animate: Boolean = false) {
        // Set before show, because the show callback reads this tag into currMsg.
        mAnim.tag = header

        binding.vAvatar.bindMember(header.sender)
        binding.tvName.text = header.sender?.name

        // With count 3 the Chinese suffix carrying the number 3 is appended to the target name,
        // and a count of 1 or less adds nothing. A null target or name comes out as the text null
        // through the string template.
        binding.tvHint.text = "${header.targetMember?.name}${
        if(count > 1) " 等${count}个用户"
            else ""}"

        val iconUrl = header.gift?.let { getGiftImageUrl(it) }
        binding.ivGift.setImageURI(iconUrl)

        binding.tvGiftCnt.setTextValue("x${header.giftCnt}")

        show(animate)
        scheduleDismiss()
    }

    fun dismiss(animate: Boolean = false) {
        // Cancels the pending auto-dismiss so it cannot run again after a manual dismiss.
        MainHandler.remove(mDismissTask)

        if (animate) {
            mAnim.hide(true)
        } else {
            mAnim.hideAndStop()
        }
    }

    fun isShowing(): Boolean {
        return mAnim.isShowing()
    }

    fun show(animate: Boolean = false) {
        mAnim.show(animate)
        MainHandler.remove(mDismissTask)
    }

    fun scheduleDismiss() {
        if (dismissDelay <= 0) return
        MainHandler.postDelayed(mDismissTask, dismissDelay)
    }

    /**
     * Created once, so postDelayed and remove always get the same Runnable instance and a
     * scheduled dismiss can actually be cancelled.
     */
    private val mDismissTask: Runnable by lazy { Runnable { dismiss() } }


    companion object {

        val defaultDismissDelay
            get() = 1500L

    }
}
