/*
 * Shows a full-screen success animation for a newly formed CP pair on top of the activity's root
 * content view. show() records the pair and resets alpha and button visibility.
 * playCpSuccessAnim() then loads the SVGA file named in the current config through an Rx
 * Observable, fills in the two avatars, names and the formation date, starts one pass and attaches
 * the view. When the pass ends, onFinished() either fades the view out or, for a viewer who is in
 * the pair, shows a close button and loops the tail of the animation. hide() detaches the view and
 * clears the stored pair.
 */
package com.live.voicebar.voicelive.ui.dialog.cp

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.text.TextPaint
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.norlavio.mojito.R
import com.solvevio.voice_live.base.bean.biz.VLCpJson
import com.live.voicebar.voicelive.extra_ref.subscribeTo
import com.live.voicebar.voicelive.utils.VoiceLiveHelper
import com.live.voicebar.voicelive.utils.VoiceLiveMgr
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGARange
import com.opensource.svgaplayer.SVGAVideoEntity
import java.text.SimpleDateFormat
import java.util.Date
import rx.Observable
import rx.Subscriber
import unnamed.ActivityUtils
import unnamed.BaseFrameLayout
import unnamed.LayoutVlCpSuccessBinding
import unnamed.ResUtils
import unnamed.SvgaLoader
import unnamed.getMemberAvatarUrl
import unnamed.detachFromParent

class VLCpSuccessView(context: Context) : BaseFrameLayout(context),
    SVGACallback {
    /**
     * Read from the current config on every access, so the next load picks up a config change; a
     * missing config or value becomes an empty string.
     */
    private val mAnimUrl: String
        get() = VoiceLiveMgr.currentConfig?.cpConfessSuccessAnim.orEmpty()

    /**
     * Resolved from the context's activity on each access, so the view attaches to whichever
     * activity hosts it.
     */
    private val container: ViewGroup
        get() = ActivityUtils.getRootContentView(ActivityUtils.covertContext2Activity(context))

    private val binding: LayoutVlCpSuccessBinding

    init {
        inflate(context, R.layout.layout_vl_cp_success, this)
        binding = LayoutVlCpSuccessBinding.bind(this)
        // One pass that keeps its last frame on screen after stopping, so the end state stays
        // visible while onFinished() decides what happens next.
        binding.svgaCpSuccess.run {
            loops = 1
            clearsAfterStop = false
            scaleType = ImageView.ScaleType.FIT_CENTER
            callback = this@VLCpSuccessView
        }
        binding.btnCertify.setOnClickListener(this::onConfirmClick)
        binding.ivClose.setOnClickListener(this::onCloseClick)
    }

    private fun onConfirmClick(v: View) {
        // Opens the certify URL with the current user's mid, then removes the view; show() makes
        // this button visible only for a pair member when that URL is non-empty.
        VoiceLiveHelper.openUrl(context, VoiceLiveMgr.currentConfig?.hasCpCertifyUrl, VoiceLiveMgr.getMid())
        hide()
    }

    private fun onCloseClick(v: View) {
        hide()
    }

    override fun onFinished() {
        // CP members keep the animation looping from frame 90 and get a close button
        if (cpInfo?.isCpMember(VoiceLiveMgr.getMid()) != true || binding.svgaCpSuccess.loops == 0) {
            hide(true)
            return
        }
        binding.ivClose.visibility = View.VISIBLE
        // Setting loops to 0 here also marks the view as already looping, so the next callback
        // into onFinished() fades it out.
        binding.svgaCpSuccess.loops = 0
        binding.svgaCpSuccess.startAnimation(SVGARange(90, Integer.MAX_VALUE), false)
    }

    private var dismissing = false

    fun hide(immediate: Boolean = false) {
        // re-entrant calls while detaching are ignored
        if (dismissing) return

        // With the flag set, the root fades to alpha 0 over 250 ms, and only the end callback
        // calls hide() again without the flag to do the actual detach; show() sets alpha back to 1
        // for the next use.
        if (immediate) {
            binding.root.animate()
                .alpha(0f)
                .setDuration(250)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        hide()
                    }
                }).start()
            return
        }

        // The flag is raised only around the detach, so hide() works again once detachFromParent()
        // returns.
        dismissing = true
        detachFromParent()
        dismissing = false
        // Clearing cpInfo makes a late completion callback take the non-member branch in onFinished() and
        // never re-enable looping.
        cpInfo = null
    }

    @SuppressLint("SimpleDateFormat")
    fun playCpSuccessAnim(cpInfo: VLCpJson) {
        // subscribeAnim() starts the load, and this block runs only when a parsed video item is
        // emitted, so nothing is drawn or attached before parsing succeeds.
        Observable.create(this::subscribeAnim).subscribeTo { videoItem ->
            val dynamicEntity = SVGADynamicEntity()
            val textPaint = TextPaint().apply {
                color = ResUtils.getColor(R.color.live_text_white)
                textSize = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_SP, 7.5f,
                    Resources.getSystem().displayMetrics
                )
            }
            // Copies the white paint and only shrinks it, for the date line.
            val smallTextPaint = TextPaint(textPaint).apply {
                textSize = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_SP, 5.5f,
                    Resources.getSystem().displayMetrics
                )
            }
            // The keys name the replaceable layers in the animation; a missing member passes an
            // empty string for both its avatar and its name.
            dynamicEntity.setDynamicImage(cpInfo.member?.let { getMemberAvatarUrl(it) }.orEmpty(), "a_avatar")
            dynamicEntity.setDynamicText(cpInfo.member?.name.orEmpty(), textPaint, "a_nickname")
            dynamicEntity.setDynamicImage(cpInfo.targetMember?.let { getMemberAvatarUrl(it) }.orEmpty(), "b_avatar")
            dynamicEntity.setDynamicText(cpInfo.targetMember?.name.orEmpty(), textPaint, "b_nickname")
            // ct is multiplied by 1000 because Date takes milliseconds, so ct is read as seconds;
            // for example, ct = 1,700,000,000 becomes 1,700,000,000,000 ms.
            dynamicEntity.setDynamicText(
                SimpleDateFormat("yyyy年MM月dd日").format(Date(cpInfo.ct * 1000)),
                smallTextPaint, "time_text"
            )
            // Reset to one pass because an earlier member run may have left loops at 0, which
            // onFinished() treats as already looping.
            binding.svgaCpSuccess.loops = 1
            binding.svgaCpSuccess.setVideoItem(videoItem, dynamicEntity)
            binding.svgaCpSuccess.startAnimation()
            // Attached only after the animation starts; addToContainer() skips the add when the
            // view already has a parent.
            addToContainer()
        }
    }

    private var cpInfo: VLCpJson? = null

    fun addToContainer() {
        if (parent == null) {
            // -1 is MATCH_PARENT on both sides, so the view covers the whole root content view.
            container.addView(this, FrameLayout.LayoutParams(-1, -1))
        }
    }

    fun show(cpInfo: VLCpJson) {
        this.cpInfo = cpInfo
        binding.root.alpha = 1f
        binding.ivClose.visibility = View.GONE
        // Both conditions are needed: the viewer's mid belongs to the pair, and the config holds a
        // non-empty certify URL.
        binding.btnCertify.visibility =
            if (cpInfo.isCpMember(VoiceLiveMgr.getMid()) && !VoiceLiveMgr.currentConfig?.hasCpCertifyUrl.isNullOrEmpty())
                View.VISIBLE
            else
                View.GONE
        playCpSuccessAnim(cpInfo)
    }

    private fun subscribeAnim(emitter: Subscriber<in SVGAVideoEntity>) {
        SvgaLoader.load(context, mAnimUrl, SvgaParseCallback(emitter))
    }

    /**
     * Adapts the SVGA parser's completion callbacks to the Rx subscriber: a parsed item is emitted
     * through onNext and a parse failure through onError.
     */
    class SvgaParseCallback(private val emitter: Subscriber<in SVGAVideoEntity>) :
        SVGAParser.ParseCompletion {
        override fun onComplete(videoItem: SVGAVideoEntity) {
            emitter.onNext(videoItem)
        }

        override fun onError() {
            emitter.onError(null)
        }
    }

    /**
     * Unused SVGACallback events; only onFinished() drives this view.
     */
    override fun onPause() {}
    override fun onRepeat() {}
    override fun onStep(frameIndex: Int, percentage: Double) {}
}
