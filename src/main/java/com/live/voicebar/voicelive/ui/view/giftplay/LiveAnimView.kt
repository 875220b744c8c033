/*
 * Plays one gift or effect animation at a time inside a frame layout, choosing the SVGA, MP4 or
 * APNG branch from the stored file type, and fades in a card with the sender, receiver, gift name
 * and count. Callers pass data through setGiftData or setAnimItem; both call applyAnimParams and
 * then startAnim, which downloads the file in a main-thread coroutine and branches on the type.
 * The SVGA callback methods and the video player's listeners call pauseAnim and resumeAnim, which
 * set the paused flag, refresh or hide the card and pass events on to onAnimListener. resumeAnim
 * also clears the started flag and the stored gift, members and hint, so the card cannot be
 * redrawn until new data is set.
 */
package com.live.voicebar.voicelive.ui.view.giftplay

import android.animation.ObjectAnimator
import android.content.Context
import android.media.MediaPlayer
import android.text.TextPaint
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import com.norlavio.mojito.R
import com.common.tools.anim.ViewAnimHelper
import com.solvevio.voice_live.base.bean.GiftJson
import com.solvevio.voice_live.base.bean.MemberJson
import com.live.voicebar.voicelive.net.bean.anim.VLAnimItem
import com.live.voicebar.voicelive.net.bean.anim.VLAnimReplaceItem
import com.live.voicebar.voicelive.net.bean.chat.VLHintData
import com.live.voicebar.voicelive.ui.VLUIHelper
import com.live.voicebar.voicelive.ui.room.VoiceLiveRoomAty
import com.live.voicebar.voicelive.utils.VoiceLiveMgr
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import rx.functions.Action0
import unnamed.AsyncLoader
import unnamed.FileHelper
import unnamed.OnVideoStartListener
import unnamed.VoiceLiveTrackHelper
import com.opensource.svgaplayer.SVGACallback
import rx.schedulers.Schedulers
import unnamed.VideoAnimPlayer
import unnamed.ViewLiveAnimBinding
import unnamed.getMemberAvatarUrl
import unnamed.dp
import unnamed.findActivity
import unnamed.limitLongStringAppendSuffix
import unnamed.needLimitWidth
import unnamed.needReplaceAvatar
import unnamed.isFullScreen
import unnamed.render
import unnamed.setTextOrGone

class LiveAnimView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), SVGACallback {
    
    /**
     * Events passed on to the host: onStart comes from startAnim, onPause from pauseAnim, onResume
     * from resumeAnim and onFinish from finishAnim. onResume and onPause have no default body and
     * must be implemented.
     */
    interface AnimListener {
        fun onFinish() {}
        fun onStart() {}
        fun onResume()
        fun onPause()
    }

    /**
     * Created on the first MP4 playback and reused after that; later calls only reconfigure its
     * path, loop count, gravity and scale mode, and reattach it to flVideo.
     */
    private var videoController: VideoAnimPlayer? = null

    var currFileType: String? = null
    var curUrl: String? = null

    /**
     * applyAnimParams sets this to the given list minus any item whose validation fails or throws;
     * it stays null when no list is given.
     */
    internal var animReplaceItems: List<VLAnimReplaceItem>? = null
    var onAnimListener: AnimListener? = null
    private var gift: GiftJson? = null
    private var sender: MemberJson? = null
    private var receiver: MemberJson? = null
    private var hintData: VLHintData? = null
    var hideUserInfo = false
    /**
     * started becomes true in startAnim once a URL is present and false in resumeAnim or
     * finishAnim; paused is true from pauseAnim until resumeAnim.
     */
    private var started: Boolean = false
    private var paused: Boolean = false
    var dynamicEntity: SVGADynamicEntity? = null

    var curSound: String? = ""
    /**
     * Gift count from the latest applyAnimParams call; the card shows it only when it is above 1.
     */
    var curCnt = 1
    /**
     * playVideo turns this into the video scale mode; the SVGA view keeps the CENTER_CROP set in
     * init.
     */
    var scaleType = ImageView.ScaleType.FIT_CENTER

    internal val textReplacePaint: TextPaint by lazy(LiveAnimViewTextReplacePaintClosure2)

    internal val mView: ViewLiveAnimBinding

    /**
     * The layout must be inflated and bound before any member that reads mView; registering as the
     * SVGA callback sends onPause and onFinished to this view.
     */
    init {
        View.inflate(context, R.layout.view_live_anim, this)
        mView = ViewLiveAnimBinding.bind(this)
        svgaImageView.scaleType = ImageView.ScaleType.CENTER_CROP
        svgaImageView.callback = this
        mView.ctnrUserInfo.render(context)
        bindReturnGiftClick()
    }

    /**
     * Built on first use. The first animator fades the card in over 200 ms and the second fades it
     * out over 200 ms.
     */
    private val mAnimUserInfo: ViewAnimHelper by lazy {
        ViewAnimHelper(mView.ctnrUserInfo, false)
            .setAnimators(
                ObjectAnimator.ofFloat(mView.ctnrUserInfo, "alpha", 0f, 1f).apply {
                    duration = 200L
                },
                ObjectAnimator.ofFloat(mView.ctnrUserInfo, "alpha", 1f, 0f).apply {
                    duration = 200L
                }
            )
    }

    var soundPath = ""

    /**
     * Loop count handed to the video player; it is always 1.
     */
    internal val animPlayCnt: Int
        get() = 1

    internal val svgaImageView: SVGAImageView
        get() = mView.vSvga

    /**
     * The gift panel opens for the current receiver. If setStarted(false) has already cleared
     * receiver, the click does nothing and no tracking event is sent.
     */
    fun bindReturnGiftClick() {
        mView.vBtnReturnGift.setOnClickListener {
            val receiver = receiver ?: return@setOnClickListener
            (context.findActivity() as? VoiceLiveRoomAty)?.openGiftPanel(listOf(receiver))

            VoiceLiveTrackHelper.track(context, "click", "returngift")
        }
    }

    /**
     * Acts only on a card that is VISIBLE, and then runs the fade-out animation. On a gone or
     * invisible card it does nothing.
     */
    fun showUserInfoIfVisible() {
        if (mView.ctnrUserInfo.visibility != View.VISIBLE) return

        mAnimUserInfo.hide()
    }

    /**
     * Fills the card from the stored gift, members, hint and count, then fades it in. If the
     * sender or receiver is missing, or hideUserInfo is set, it only fades out a visible card.
     */
    private fun updateUserInfoViews() {
        val sender = sender
        if (sender == null || receiver == null || hideUserInfo) {
            showUserInfoIfVisible()
            return
        }

        mView.tvSenderName.text = sender.name?.limitLongStringAppendSuffix(4, "...").toString()
        mView.tvReceiverName.text = receiver?.name?.limitLongStringAppendSuffix(4, "...").toString()
        mView.tvGiftName.text = gift?.name.toString()
        // With curCnt 3 the count reads "x3"; with 1, null is passed, so the count view is hidden.
        setTextOrGone(mView.tvCnt, if (curCnt > 1) "x${curCnt}" else null)
        VLUIHelper.bindHint(hintData, mView.tvExtraMsg)
        mView.vBtnReturnGift.let {
            val beforeVisibility = it.visibility
            // Offer a return gift only when the current user received it from someone else
            it.visibility = if (receiver?.id == VoiceLiveMgr.getMid()
                && this.sender?.id != VoiceLiveMgr.getMid()
            ) {
                View.VISIBLE
            } else {
                View.GONE
            }
            // Exposure is tracked only when the button changes to VISIBLE, so refreshes while it
            // is already shown send no extra event.
            if (beforeVisibility != View.VISIBLE && it.visibility == View.VISIBLE) {
                VoiceLiveTrackHelper.track(context, "expose", "returngift")
            }
            // The card spans the parent width while the return-gift button is shown, and is held
            // at 275 dp otherwise.
            mView.ctnrUserInfo.layoutParams?.width =
                if (it.visibility == View.VISIBLE) ViewGroup.LayoutParams.MATCH_PARENT else dp(275.0f)
        }

        mAnimUserInfo.show()
    }

    /**
     * Suspends until AsyncLoader.download reports back. The success callback resumes with the
     * local path; the closure passed as the third argument handles the other outcome.
     */
    internal suspend fun getAnimFileAsync(animUrl: String): String? = suspendCoroutine { continuation ->
        AsyncLoader.download(
            animUrl,
            { path: String ->
                continuation.resume(path)
            },
            LiveAnimViewGetAnimFileAsyncClosure2x2(continuation, animUrl, this)
        )
    }

    /**
     * Stops any running SVGA and requests garbage collection first. It then returns early on a
     * null or empty URL, before started or the listener is touched.
     */
    fun startAnim() {
        Log.d("LiveBigGiftView", "animGift")

        if ("svga" == currFileType) {
            svgaImageView.stopAnimation(true)
            Runtime.getRuntime().gc()
        }

        val apiUrl = curUrl ?: return
        if (apiUrl.isEmpty()) return

        setStarted(true)
        onAnimListener?.onStart()
        mView.animContainer.setMaxWidth(
            if (gift?.needLimitWidth() == true) {
                dp(220.0f)
            } else {
                0
            }
        )

        // The result is dropped when it is empty or when curUrl changed during the download. For
        // example, a second applyAnimParams call with another URL makes the first download's
        // result be ignored.
        GlobalScope.launch(Dispatchers.Main) {
            val animFilePathEntity = getAnimFileAsync(apiUrl)
            if (animFilePathEntity.isNullOrEmpty() || apiUrl != curUrl) return@launch

            when (currFileType) {
                "svga" -> {
                    // A new SVGA starts only when the view is not already animating.
                    if (!svgaImageView.isAnimating) {
                        startAnimSVGA(animFilePathEntity, apiUrl)
                    }
                }

                "mp4" -> {
                    playVideo(animFilePathEntity, apiUrl)
                }

                "apng" -> {
                    clearAnimPlaceholder()
                }
            }
        }
    }

    /**
     * Decodes the file on the IO dispatcher and suspends until SvgaParseCallback resumes with the
     * decoded item. It then runs the closure with the URL, this view and the item on the main
     * thread.
     */
    internal fun startAnimSVGA(path: String, animUrl: String) {
        GlobalScope.launch(Dispatchers.IO) {
            val parser = SVGAParser(this@LiveAnimView.context)
            val videoItem = suspendCoroutine { cn ->
                parser.decodeFromFile(
                    path,
                    SvgaParseCallback(cn)
                )
            }

            withContext(
                Dispatchers.Main,
                LiveAnimViewStartAnimSVGAClosure1x1(animUrl, this@LiveAnimView, videoItem)
            )
        }
    }

    internal fun playVideo(path: String, animUrl: String) {
        // If the downloaded file is missing, nothing plays and the playing state is left
        // unchanged.
        if (!FileHelper.isFileExist(path)) return
        val scaleMode = VideoAnimPlayer.toScaleMode(scaleType)
        if (videoController == null) {
            videoController = VideoAnimPlayer.create(
                context,
                mView.flVideo,
                path,
                scaleMode,
                17,
                animPlayCnt,
                object : VideoAnimPlayer.OnCompleteListener {
                    // Completion ends the playing state through resumeAnim; when the player is
                    // null, the file at path is also deleted in the background.
                    override fun onComplete(player: MediaPlayer?) {
                        resumeAnim()
                        if (player == null) {
                            deleteFile(path)
                        }
                    }
                },
                object : OnVideoStartListener {
                    // The video start event goes through pauseAnim, the same path as the SVGA
                    // onPause callback.
                    override fun onStart() {
                        pauseAnim()
                    }
                }
            )
        } else {
            videoController?.run {
                setLoopCount(animPlayCnt)
                setGravity(17)
                setScaleMode(scaleMode)
                setVideoPath(path)
                attachTo(mView.flVideo)
            }
        }
        hideAnimPlaceholder()
        // pauseAnim marks the view as playing, shows the user-info card and fires onPause;
        // onComplete later undoes this through resumeAnim.
        pauseAnim()
    }

    override fun onPause() {
        pauseAnim()
    }

    /**
     * At the end of an SVGA, resumeAnim clears the playing state and the stored data, then
     * anything set on dynamicEntity is removed.
     */
    override fun onFinished() {
        resumeAnim()
        dynamicEntity?.clearDynamicObjects()
    }

    override fun onStep(frame: Int, percentage: Double) {

    }

    override fun onRepeat() {

    }

    /**
     * Clears started and the stored gift, members and hint, then notifies onFinish. Unlike
     * resumeAnim, it does not reset paused or hide the card.
     */
    internal fun finishAnim() {
        setStarted(false)

        onAnimListener?.onFinish()
    }

    internal fun pauseAnim() {
        paused = true
        refreshAfterLayout()
        onAnimListener?.onPause()
    }

    /**
     * setStarted(false) clears sender and receiver, so after this the card can only be faded out
     * until new data arrives.
     */
    internal fun resumeAnim() {
        paused = false
        setStarted(false)

        showUserInfoIfVisible()
        onAnimListener?.onResume()
    }

    /**
     * Stops SVGA playback with clearing, releases the video player, hides the card without
     * animation and drops the image drawable.
     */
    fun releaseAnim() {
        svgaImageView.stopAnimation(true)
        videoController?.release()
        mView.ctnrUserInfo.visibility = View.INVISIBLE
        mView.ivAnim.setImageDrawable(null)
    }

    /**
     * Uses the same early-out checks as updateUserInfoViews; otherwise the update is posted to the
     * view's queue so that it runs later on the UI thread.
     */
    fun refreshAfterLayout() {
        if (sender == null || receiver == null || hideUserInfo) {
            showUserInfoIfVisible()
            return
        }

        post {
            updateUserInfoViews()
        }
    }

    fun isPaused(): Boolean {
        return paused
    }

    fun isStarted(): Boolean {
        return started
    }

    internal fun hideAnimPlaceholder() {

    }

    internal fun onSvgaAnimStarted() {
        hideAnimPlaceholder()
    }

    internal fun clearAnimPlaceholder() {

    }

    /**
     * The gift, members and hint are stored before applyAnimParams so the card refresh that
     * playback triggers can read them; full-screen gifts use CENTER_CROP.
     */
    fun setGiftData(
        giftJson: GiftJson?,
        sound: String?,
        cnt: Int,
        memberSender: MemberJson?,
        memberReceiver: MemberJson?,
        hint: VLHintData?,
        hide: Boolean
    ) {
        gift = giftJson
        sender = memberSender
        receiver = memberReceiver
        hintData = hint
        hideUserInfo = hide
        applyAnimParams(
            giftJson?.animUrl,
            giftJson?.fileType,
            cnt,
            sound,
            if (giftJson?.isFullScreen == true) {
                ImageView.ScaleType.CENTER_CROP
            } else {
                ImageView.ScaleType.FIT_CENTER
            },
            if (giftJson?.needReplaceAvatar() == true && memberReceiver != null) {
                // A single image replacement keyed "a" carries the receiver's avatar. It is added
                // only when the gift asks for avatar replacement and a receiver exists.
                listOf(VLAnimReplaceItem.newImageItem("a", getMemberAvatarUrl(memberReceiver)))
            } else {
                null
            }
        )
    }

    /**
     * Plays a non-gift effect with count 1 and no sound; showType 2 selects CENTER_CROP and any
     * other value selects FIT_CENTER.
     */
    fun setAnimItem(animItem: VLAnimItem) {
        applyAnimParams(
            animItem.animUrl,
            animItem.animType,
            1,
            null,
            if (animItem.showType == 2) {
                ImageView.ScaleType.CENTER_CROP
            } else {
                ImageView.ScaleType.FIT_CENTER
            },
            animItem.replaceList
        )
    }

    /**
     * Each call replaces the current URL, type, scale, sound and count, and restarts playback
     * through startAnim.
     */
    fun applyAnimParams(
        url: String?,
        fileType: String?,
        cnt: Int,
        sound: String?,
        scaleType: ImageView.ScaleType,
        list: List<VLAnimReplaceItem>?
    ) {
        curUrl = url
        currFileType = fileType

        this.scaleType = scaleType
        curSound = sound
        curCnt = cnt

        // Keep only the replace items that pass validation
        animReplaceItems = list?.filter {
            // runCatching drops an item whose check throws, as well as one whose check returns
            // false.
            kotlin.runCatching { it.isReplaceValid() }.getOrNull() == true
        }

        startAnim()
    }

    /**
     * Passing false also clears the gift, sender, receiver and hint, so later card refreshes only
     * fade the card out.
     */
    private fun setStarted(value: Boolean) {
        started = value
        if (!value) {
            gift = null
            sender = null
            receiver = null
            hintData = null
        }
    }

    class DeleteFileTask(private val path: String) : Action0 {
        override fun call() {
            FileHelper.deleteFile(path)
        }
    }

    /**
     * Runs the deletion on an RxJava IO worker and unsubscribes that worker in finally, so the
     * worker is released even when the deletion throws.
     */
    internal fun deleteFile(path: String) {
        val worker = Schedulers.io().createWorker()
        worker.schedule {
            try {
                DeleteFileTask(
                    path
                ).call()
            } finally {
                worker.unsubscribe()
            }
        }
    }

    /**
     * Null or blank URLs are ignored. Otherwise the cached file for the URL is deleted in the
     * background, and any exception while resolving it is swallowed.
     */
    internal fun deleteAnimFileByUrl(url: String?) {
        if (url == null || url.isBlank()) return

        try {
            AsyncLoader.cacheFile(url).absolutePath.apply {
                deleteFile(this)
            }
        } catch (e: Exception) {
        }
    }
}
