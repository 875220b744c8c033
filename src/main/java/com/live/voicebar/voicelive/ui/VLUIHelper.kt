/*
 * Collects UI helpers for the voice-live screens. They launch the home activity with flags chosen
 * by whether the context is an activity, bind hint text and button states, and show guide popups
 * that fade in and hand back a closure to fade them out. Emotion pictures for a display view live
 * in a caller-owned map keyed by id. Each view keeps one EmotionPicRemover in a tag and
 * reschedules it on every update. When it fires, it drops the entry only if the map still holds
 * the same message, then calls the refresh callback.
 */
package com.live.voicebar.voicelive.ui

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.SystemClock
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.norlavio.mojito.R
import com.solvevio.voice_live.base.bean.MemberJson
import com.live.voicebar.voicelive.net.bean.bizmsg.VoiceLiveEmotionPicMsg
import com.live.voicebar.voicelive.net.bean.chat.VLHintData
import com.live.voicebar.voicelive.ui.home.VoiceLiveHomeAty
import com.live.voicebar.voicelive.ui.view.emotionpic.VLEmotionPicDisplayView

import unnamed.ActivityStack
import unnamed.AppContextProvider
import unnamed.ContextUtils
import unnamed.DimenUtils
import unnamed.GuideConfig
import unnamed.MathUtils
import unnamed.PopupUtils
import unnamed.ResUtils
import unnamed.bindHintColor
import unnamed.bindHintText
import unnamed.playLottie
import unnamed.setAlphaValue
import unnamed.setGone
import unnamed.setPivot

object VLUIHelper {

    /**
     * A context with no activity behind it gets NEW_TASK, which is needed to start an activity
     * from outside one. An activity context gets REORDER_TO_FRONT when reorderToFront is true,
     * otherwise 0. For example, an activity with reorderToFront=false yields no flags.
     */
    @JvmStatic
    fun buildLaunchFlags(context: Context, reorderToFront: Boolean = true): Int {
        if (ContextUtils.getActivity(context)==null) {
            return Intent.FLAG_ACTIVITY_NEW_TASK
        } else if (reorderToFront) {
            return Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        }
        return 0
    }

    @JvmStatic
    fun startVoiceLiveHome(context: Context? = null, launchFlags: Int = 0, extras: Bundle? = null) {
        // Falls back to the top activity, then the application context, which gets NEW_TASK from
        // buildLaunchFlags; the caller's launchFlags are added to those.
        var ctx = context ?: getTopActivity()
        if (ctx==null) {
            ctx = AppContextProvider.appContext()
        }
        ctx.startActivity(Intent(ctx, VoiceLiveHomeAty::class.java).apply {
            flags = buildLaunchFlags(ctx) or launchFlags
            extras?.let { putExtras(it) }
        })
    }

    /**
     * Null or invisible data hides the view. Otherwise the text is bound and the color string is
     * used when present, falling back to R.color.CW when it is null or empty. Color.parseColor
     * throws IllegalArgumentException on a malformed string.
     */
    fun bindHint(data: VLHintData?, tvHint: TextView) {
        if (data == null || !data.isVisible()) {
            tvHint.visibility = View.GONE
            return
        }
        tvHint.bindHintText(data.content)
        if (data.color.isNullOrEmpty()) {
            tvHint.bindHintColor(R.color.CW)
        } else {
            tvHint.setTextColor(Color.parseColor(data.color))
        }
    }

    /**
     * Looks up the message for picId and binds it, or binds null when the id is missing. A message
     * whose isFrameUnset() is true is kept until 3000 ms after finishTime. Example: finishTime
     * 10000 and now 12000 give lifeTime 1000, so removal is scheduled. Now 13500 gives -500, so
     * the entry is removed and the view cleared at once, without calling refreshUserCb.
     */
    fun VLEmotionPicDisplayView.updateEmotionPic(
        picId: Long,
        picMap: MutableMap<Long, VoiceLiveEmotionPicMsg>?,
        refreshUserCb: ((Long) -> Unit)?
    ) {
        val destEmotionPic = picMap?.get(picId)
        if (destEmotionPic != null && destEmotionPic.isFrameUnset()) {
            val lifeTime = destEmotionPic.finishTime + 3000L - SystemClock.elapsedRealtime()
            if (lifeTime <= 0) {
                //直接移除并刷新
                picMap?.remove(picId)
                bindMsg(null)
                return
            }
            // schedule cancels any earlier pending removal for this view and raises the delay to
            // at least 3000 ms.
            getOrCreateRemover(this, picMap, refreshUserCb).schedule(this, picId, destEmotionPic, lifeTime)
        }

        bindMsg(destEmotionPic)
    }

    // Reuses the remover stored in the view's tag, creating it on first use
    private fun getOrCreateRemover(
        view: VLEmotionPicDisplayView,
        picMap: MutableMap<Long, VoiceLiveEmotionPicMsg>?,
        refreshUserCb: ((Long) -> Unit)?
    ): EmotionPicRemover {
        // One remover per view means repeated updates replace the pending runnable rather than
        // stacking new ones. The map and callback are reassigned on each call, so the remover
        // always acts on the latest ones.
        var remover = view.getTag(R.id.tag_remove_emotion_pic_run) as? EmotionPicRemover
        if (remover == null) {
            remover = EmotionPicRemover()
            view.setTag(R.id.tag_remove_emotion_pic_run, remover)
        }
        remover.picMap = picMap
        remover.refreshUserCb = refreshUserCb
        return remover
    }

    fun getTopActivity(): Activity? {
        return ActivityStack.currentActivity()
    }

    /**
     * When the view reports a finished message, removal is scheduled under the current mic user's
     * id, not a picture id. It uses the same finishTime plus 3000 ms deadline. Nothing is
     * scheduled if userGet returns null.
     */
    fun VLEmotionPicDisplayView.initInMic(
        userGet: () -> MemberJson?,
        picMap: MutableMap<Long, VoiceLiveEmotionPicMsg>?,
        refreshUserCb: ((Long) -> Unit)?
    ) {
        onFinishListener = {
            val micUser = userGet()
            if (micUser != null)
                getOrCreateRemover(this@initInMic, picMap, refreshUserCb).schedule(this@initInMic, micUser.id, it, it.finishTime + 3000L - SystemClock.elapsedRealtime())
        }
    }

    fun createHomeIntent(context: Context): Intent? {
        Intent(context, VoiceLiveHomeAty::class.java).setFlags(buildLaunchFlags(context))
        return null
    }

    /**
     * Disabled buttons are tinted with the black_70 color filter; enabling removes the filter.
     */
    fun updateButtonState(view: ImageView, enabled: Boolean) {
        view.isEnabled = enabled
        if (enabled) {
            view.clearColorFilter()
        }else {
            view.setColorFilter(ResUtils.getColor(R.color.black_70))
        }
    }

    /**
     * Returns the activity's android.R.id.content root, which the guide popups use as their
     * container.
     */
    fun getContentView(context: Context): ViewGroup {
        return ContextUtils.getActivity(context)!!.findViewById(android.R.id.content)
    }

    /**
     * Each call of the returned function builds a fresh 200 ms animator driving alpha from 0 to 1.
     * Passing true plays it forward. Passing false plays it in reverse from 1 to 0 and hides the
     * view with setGone when it ends.
     */
    fun buildGuideAnim(vGuide: View): (Boolean) -> Unit {
        return {
            val anim = ValueAnimator.ofFloat(0f, 1f)
            anim.duration = 200
            anim.interpolator = GuideConfig.interpolator()
            anim.addUpdateListener {
                vGuide.setAlphaValue(it.animatedValue as Float)
            }
            if (it) {
                anim.start()
            }else {
                anim.addListener(object :Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        vGuide.setGone()
                    }

                    override fun onAnimationCancel(animation: Animator) {
                    }

                    override fun onAnimationRepeat(animation: Animator) {
                    }

                })
                anim.reverse()
            }
        }
    }

    /**
     * The guide is inflated without being attached and kept gone until PopupUtils runs its
     * callback. The callback sets the pivot to the right edge's vertical middle, starts the Lottie
     * and fades the guide in. It is placed with right/center-vertical gravity and a -50dp x
     * offset. The returned closure fades it out.
     */
    fun showEmotionCallGuide(anchor: View): () -> Unit {
        val contentView = getContentView(anchor.context)
        val vGuide = LayoutInflater.from(anchor.context).inflate(R.layout.layout_vl_guide_emotion_call, contentView, false)
        val vLottieCall = vGuide.findViewById<LottieAnimationView>(R.id.vAnimCall)
        vGuide.visibility = View.GONE
        vLottieCall.setAnimationFromUrl(GuideConfig.emotionCallAnimUrl())
        val showRun = buildGuideAnim(vGuide)
        PopupUtils.show(contentView, anchor, vGuide, Gravity.RIGHT or Gravity.CENTER_VERTICAL, -DimenUtils.dp(50f), 0, true) {
            vGuide.setPivot(vGuide.width.toFloat(), vGuide.height.toFloat()/2)
            vLottieCall.playLottie()
            showRun(true)
        }
        return { showRun(false) }
    }

    /**
     * Uses a plain wrap-content image instead of an inflated layout, made invisible rather than
     * gone. It is placed with center/bottom gravity and a 45dp y offset. The image fades in from
     * the popup callback, and the returned closure fades it out.
     */
    fun showHostFollowGuide(followBtn: View): () -> Unit {
        val contentView = getContentView(followBtn.context)
        val guideView = ImageView(followBtn.context).apply {
            setImageResource(R.drawable.img_vl_guide_host_follow)
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            visibility = View.INVISIBLE
        }
        val showRun = buildGuideAnim(guideView)
        PopupUtils.show(contentView, followBtn, guideView, Gravity.CENTER or Gravity.BOTTOM, 0, DimenUtils.dp(45f), true) {
            showRun(true)
        }
        return { showRun(false) }
    }

    /**
     * A Runnable posted on the display view. Only the most recently scheduled id and message are
     * kept, so each schedule overrides the previous request.
     */
    class EmotionPicRemover(var refreshUserCb: ((Long)-> Unit) ?= null, var picMap: MutableMap<Long,VoiceLiveEmotionPicMsg> ?= null): Runnable {

        private var picId = 0L
        private var pendingMsg:VoiceLiveEmotionPicMsg ?= null

        fun schedule(view: View, picId: Long, destEmotionPic: VoiceLiveEmotionPicMsg, delay: Long) {
            this.picId = picId
            pendingMsg = destEmotionPic
            view.removeCallbacks(this)
            // Even a 1000 ms lifeTime waits 3000 ms here, so an entry stays at least three seconds
            // after it is scheduled.
            view.postDelayed(this, MathUtils.max(delay, 3000L))
        }

        private fun removeIfMatch(picId: Long, msg: VoiceLiveEmotionPicMsg) {
            // Uses identity comparison. If the entry for this id has since been replaced by a
            // newer message, the newer one stays and no refresh happens.
            if (picMap?.get(picId) === msg) {
                picMap?.remove(picId)
                refreshUserCb?.invoke(picId)
            }
        }

        override fun run() {
            // picId is 0 until the first schedule, so a run before then does nothing.
            if (picId!=0L) {
                pendingMsg?.apply {
                    removeIfMatch(this@EmotionPicRemover.picId, this)
                }
            }
        }
    }

}
