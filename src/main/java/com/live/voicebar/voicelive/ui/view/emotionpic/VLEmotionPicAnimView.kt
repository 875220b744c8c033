/*
 * Shows the Lottie result animation for a voice-live emotion message, binding one message at a
 * time and checking every async callback by object identity so late events for an older message
 * leave the newer one alone. bindData takes one of three routes: reuse the composition already
 * set, take one from the LottieUtils cache keyed by a hash of resultText, or load a file through
 * AsyncLoader in an Rx Observable and pass its stream to setAnimation. When a composition loads,
 * CompositionListener caches it and, if its message is still bound, hands that message to the end
 * and frame listeners and calls restartAnimation. Frame updates record progress into the message
 * and drive rotation, and the end listener parks the view on resultFrame and fires
 * onFinishListener.
 */
package com.live.voicebar.voicelive.ui.view.emotionpic

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.ImageView
import com.common.tools.utils.LottieUtils
import com.live.voicebar.ui.widget.SafeLottieAnimationView
import com.live.voicebar.voicelive.error.FileNotFoundException
import com.live.voicebar.voicelive.extra_ref.subscribeTo
import com.live.voicebar.voicelive.net.bean.bizmsg.VoiceLiveEmotionPicMsg
import com.live.voicebar.voicelive.net.bean.bizmsg.VoiceLiveEmotionPicMsg.Companion.getResultOffset
import java.io.File
import java.io.FileInputStream
import unnamed.AsyncLoader
import com.airbnb.lottie.LottieOnCompositionLoadedListener
import unnamed.ContextUtils
import unnamed.ApiErrorHandler
import unnamed.ErrorLog
import com.airbnb.lottie.LottieComposition
import unnamed.MathUtils
import unnamed.ObjectDescriber
import rx.Observable
import unnamed.UrlHasher
import unnamed.ViewScaler

class VLEmotionPicAnimView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : SafeLottieAnimationView(context, attrs, defStyle) {

    /**
     * Its data is set before the composition is applied, so it names the message the incoming
     * composition was requested for.
     */
    inner class CompositionListener : LottieOnCompositionLoadedListener {
        var data: VoiceLiveEmotionPicMsg? = null

        override fun onCompositionLoaded(composition: LottieComposition?) {
            // Caching happens even for a message that is no longer bound, so a later bind with the
            // same resultText finds it in the cache.
            composition?.let { data?.apply { LottieUtils.putComposition(getCacheKey(this), it) } }
            if (isCurrentData(data)) {
                // Only from here do the end and frame listeners get a message; bindData nulled
                // them, so animator events arriving before this see null and do nothing.
                animEndListener.data = this@VLEmotionPicAnimView.data
                frameUpdateListener.data = this@VLEmotionPicAnimView.data
                // Reset first because updateRotation only writes rotation for isSystemDefault
                // messages, so other messages would otherwise keep an earlier angle.
                rotation = 0f
                restartAnimation()
                // restartAnimation pauses when the frame is unset, so playback resumes only when a
                // frame has been recorded.
                if (this@VLEmotionPicAnimView.data?.isFrameUnset() == false)
                    resumeAnimation()
                Log.e("voiceliveEmotionPicAnim", "onComposition view:${describeState()} data:${this@VLEmotionPicAnimView.data?.toDebugString()}")
            }
        }
    }

    inner class AnimEndListener : AnimatorListenerAdapter() {
        var data: VoiceLiveEmotionPicMsg? = null

        override fun onAnimationEnd(animation: Animator) {
            // Runs even when the message is no longer bound, so an older message still gets its
            // final updateAnimFrame(-1) call.
            setFrameForData(data, -1)
            if (isCurrentData(data)) {
                data?.apply {
                    if (hasAnimation()) {
                        setMinFrame(0)
                        // The bound data is the same object as this listener's data here, because
                        // isCurrentData passed.
                        this@VLEmotionPicAnimView.frame = this@VLEmotionPicAnimView.data!!.resultFrame
                    }
                }
            }
            // Fires for an older message too, as long as the listener still holds one.
            data?.apply { this@VLEmotionPicAnimView.onFinishListener?.invoke(this) }
            Log.e("voiceliveEmotionPicAnim", "onAnimEnd view:${describeState()} data:${this@VLEmotionPicAnimView.data?.toDebugString()} listenerData:${ObjectDescriber.describe(data)}")
        }
    }

    inner class FrameUpdateListener : ValueAnimator.AnimatorUpdateListener {
        var data: VoiceLiveEmotionPicMsg? = null

        override fun onAnimationUpdate(animation: ValueAnimator) {
            // The frame is written into the message whether or not it is bound; only the bound one
            // updates currentFrame and rotation.
            setFrameForData(data, this@VLEmotionPicAnimView.frame)
            if (isCurrentData(data))
                updateRotation()
        }
    }

    /**
     * Display frame last recorded for the bound message; bindData compares it to skip a needless
     * rebind.
     */
    private var currentFrame: Int = 0
    var chatAnim: Boolean = false
    var onFinishListener: ((VoiceLiveEmotionPicMsg) -> Unit)? = null
    var onVisibilityChangedListener: ((Int) -> Unit)? = null

    private fun setVisibleAndListenerData(msg: VoiceLiveEmotionPicMsg) {
        visibility = View.VISIBLE
        compositionListener.data = msg
    }

    /**
     * Compared with ===, so an equal but distinct message object counts as a new binding and
     * restarts everything.
     */
    private var data: VoiceLiveEmotionPicMsg? = null
    private val mDecorView : View? get() = ContextUtils.getActivity(context)?.window?.decorView

    /**
     * True only while playAnimation or resumeAnimation is running.
     */
    private var suppressShownCheck = false
    private var animEndListener = AnimEndListener()
    private var frameUpdateListener = FrameUpdateListener()
    private var compositionListener = CompositionListener()
    /**
     * At 1f the measure specs are passed through unchanged.
     */
    internal var sizeRatio = 1f

    init {
        addAnimatorListener(animEndListener)
        addAnimatorUpdateListener(frameUpdateListener)
        addLottieOnCompositionLoadedListener(compositionListener)
        scaleType = ImageView.ScaleType.FIT_CENTER
    }

    /**
     * compositionListener keeps its message, so a load still in flight still caches its
     * composition.
     */
    fun clearListeners() {
        animEndListener.data = null
        frameUpdateListener.data = null
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        onVisibilityChangedListener?.invoke(visibility)
    }

    fun isCurrentData(emotionPic: VoiceLiveEmotionPicMsg?): Boolean = data === emotionPic

    /**
     * True when the current composition was loaded for the bound message, not just for any
     * message.
     */
    val hasCompositionForData: Boolean get() = composition != null && isCurrentData(compositionListener.data)

    fun describeState(): String {
        return StringBuilder().apply {
            append(ObjectDescriber.describe(this@VLEmotionPicAnimView))
            append(" chat:")
            append(chatAnim)
            append(" frame:")
            append(frame)
            append(" currFrame:")
            append(currentFrame)
            append(" rotation:")
            append(rotation.toInt())
            append(" visible:")
            append(visibility == View.VISIBLE)
            append(';')
        }.toString()
    }

    fun bindData(y: VoiceLiveEmotionPicMsg?) {
        val isCurrent = isCurrentData(y)
        // Same object, same recorded frame and on screen means nothing would change, so playback
        // is not restarted; in every other case the view is fully reset.
        if (isCurrent && y != null && currentFrame == y.getDisplayFrame() && isShown()) return
        clearListeners()
        cancelAnimation()
        data = y
        // isNullOrEmpty is true for null, so past this point y is non-null.
        if (y?.resultText.isNullOrEmpty()) {
            visibility = View.GONE
            return
        }
        // Rebinding the same message replays the loaded step directly instead of loading again.
        if (hasCompositionForData) {
            visibility = View.VISIBLE
            compositionListener.onCompositionLoaded(composition)
            return
        }
        val newData = y!!
        val cacheKey = getCacheKey(newData)
        val composition = LottieUtils.getComposition(cacheKey)
        if (composition != null) {
            setVisibleAndListenerData(newData)
            // If the cached composition is already set, the listener is called directly rather
            // than setting it again.
            if (this.composition != composition)
                setComposition(composition)
            else
                compositionListener.onCompositionLoaded(this.composition)
            return
        }
        // INVISIBLE keeps the view's layout space while the file loads.
        visibility = View.INVISIBLE

        // An empty or missing path and a load failure both end as FileNotFoundException; a found
        // file is emitted once.
        Observable.create<File> { subscriber ->
            AsyncLoader.load(newData.resultText, { url ->
                val fd = if (url.isEmpty()) null else File(url)
                if (fd == null || !fd.exists())
                    subscriber.onError(FileNotFoundException("资源加载异常"))
                else {
                    subscriber.onNext(fd)
                }
            }, {
                subscriber.onError(if (it != null) FileNotFoundException(it) else FileNotFoundException("资源加载异常"))
            })
        }.subscribeTo({ error ->
            if (!isCurrentData(newData))
                return@subscribeTo
            ApiErrorHandler.handle(context, error)
            ErrorLog.report(error)
        }, { file ->
            Log.e("voiceliveEmotionPicAnim", "loadFinish view:${describeState()} data:${data?.toDebugString()} newData:${newData.toDebugString()}")
            if (!isCurrentData(newData))
                return@subscribeTo
            val fis = FileInputStream(file)
            setVisibleAndListenerData(newData)
            // Passing cacheKey ties the loaded composition to this message's key.
            setAnimation(fis, cacheKey)
        })
    }

    /**
     * With an unset frame it shows the display frame, pauses and reports finish at once; otherwise
     * the min frame is set so playback continues from the recorded frame rather than from the
     * start.
     */
    fun restartAnimation() {
        data?.apply {
            if (isFrameUnset()) {
                setMinFrame(0)
                frame = getDisplayFrame()
                pauseAnimation()
                onFinishListener?.invoke(this@apply)
            } else {
                setMinFrame(getDisplayFrame())
                frame = getDisplayFrame()
            }
            updateRotation()
        }
    }

    /**
     * Depends only on resultText, so messages with the same resultText share one cached
     * composition.
     */
    fun getCacheKey(msg: VoiceLiveEmotionPicMsg) : String = "VLAnim-" + UrlHasher.hash(msg.resultText)

    fun updateRotation() {
        data?.apply {
            if (isSystemDefault()) {
                // For example progress 0.4 gives 0.6 times getResultOffset(); an unset frame uses
                // the full offset.
                val f = if (!isFrameUnset()) MathUtils.clampMax(progress * 1.5f, 1f) else 1f
                rotation = getResultOffset() * f
            }
        }
    }

    fun setFrameForData(msg: VoiceLiveEmotionPicMsg?, animFrame: Int) {
        if (msg == null) return
        msg.updateAnimFrame(animFrame)
        if (isCurrentData(msg))
            this.currentFrame = msg.getDisplayFrame()
    }

    /**
     * Walks up from this view: false at the first view that is not VISIBLE or at a null parent,
     * true on reaching the decor view or a parent that is not a View.
     */
    override fun isShown(): Boolean {
        // While playing or resuming, visibility is only checked up to the decor view
        if (suppressShownCheck) {
            val decor = mDecorView
            var current : View = this
            while (current != decor) {
                if (current.visibility != View.VISIBLE) return false
                val parent = current.parent ?: return false
                if (parent !is View) return true
                current = parent
            }
            return true
        }
        return super.isShown()
    }

    /**
     * Restores frame and rotation for the bound message before the view is attached.
     */
    override fun onAttachedToWindow() {
        if (hasCompositionForData)
            restartAnimation()
        super.onAttachedToWindow()
    }

    override fun playAnimation() {
        suppressShownCheck = true
        super.playAnimation()
        suppressShownCheck = false
    }

    override fun resumeAnimation() {
        suppressShownCheck = true
        super.resumeAnimation()
        suppressShownCheck = false
    }

    /**
     * Both specs are passed through ViewScaler.scale with sizeRatio, then measured normally.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var aw = widthMeasureSpec
        var ah = heightMeasureSpec
        sizeRatio.let {
            if (it != 1f) {
                aw = ViewScaler.scale(this, aw, it)
                ah = ViewScaler.scale(this, ah, it)
            }
        }
        super.onMeasure(aw, ah)
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        // Changes to the window's decor view are ignored; other changes restart from the recorded
        // frame when the view is shown and holds this message's composition.
        if (changedView == mDecorView)
            return
        if (isShown() && hasCompositionForData)
            restartAnimation()
        super.onVisibilityChanged(changedView, visibility)
    }
}
