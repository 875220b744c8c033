package com.zentafen.match

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.lifecycleScope
import com.common.mgr.BitmapMgr
import com.live.voicebar.app.BaseBiTeaActivity
import com.live.voicebar.initializer.logger
import com.live.voicebar.ktx.showToastMessage
import com.live.voicebar.ui.auth.TokenStore
import com.live.voicebar.ui.message.ChatActivity
import com.live.voicebar.voicelive.extra_ref.subscribeFlowNext
import com.mitalin.ktx.setOnSafeClickListener
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAParser
import com.zentafen.data.MatchApi
import com.zentafen.data.bean.MatchResult
import java.io.File
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import unnamed.ActivityMatchBinding
import unnamed.AppContextProvider
import unnamed.AppScopes
import unnamed.MemberUtils
import unnamed.PageAnnotation
import unnamed.SessionTypeChecker
import unnamed.VideoEntity

/**
 * Chat matching: asks the server to match, plays the matching stretch of the animation until the
 * long link pushes the match ([unnamed.MatchEvent]), then the success stretch, and opens the chat
 * with the matched member. Nothing matched within the server's timeout ends the screen.
 */
@PageAnnotation(name = "匹配", alternate = "match")
class MatchActivity : BaseBiTeaActivity() {

    val mView by lazy { ActivityMatchBinding.inflate(layoutInflater) }

    // The parsed match animation; null when it can't be parsed, then no animation plays.
    var videoItem: VideoEntity? = null

    private var matchResult: MatchResult? = null

    private val handler = Handler(Looper.getMainLooper())

    private val timeoutTask = Runnable {
        showToastMessage(timeoutToast ?: "暂时没有匹配到合适的人，请稍后再试")
        finish()
    }

    private var timeoutToast: String? = null

    // The success stretch ends in the chat.
    val animCallback = object : SVGACallback {
        override fun onPause() {}

        override fun onFinished() {
            openChat()
        }

        override fun onRepeat() {}

        override fun onStep(frame: Int, percentage: Double) {}
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(mView.root)
        setupStatusBar {
            mView.vBack.updateLayoutParams<ViewGroup.MarginLayoutParams> { topMargin = statusBarHeight }
        }
        mView.vBack.setOnSafeClickListener { finish() }
        initReceiver()
        startMatch()
    }

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        mView.vAnimMatch.stopAnimation(true)
        super.onDestroy()
    }

    private fun initReceiver() {
        lifecycleScope.launch(block = MatchActivityInitReceiverInlinedReceiveEventDefaultClosure(arrayOf()) { event ->
            // Type 1 is a single match.
            if (event.type == 1 && matchResult == null) {
                onMatched(event.result)
            }
        })
    }

    private fun startMatch() {
        MatchApi().startMatch().subscribeFlowNext({
            logger.log("matchLog", "startMatch failed ${it.message}")
            showToastMessage(it.message ?: "匹配失败，请稍后再试")
            finish()
        }) { result ->
            timeoutToast = result.timeoutToast
            if (result.timeoutS > 0 && matchResult == null) {
                handler.postDelayed(timeoutTask, result.timeoutS * 1000L)
            }
        }
        lifecycleScope.launch(block = MatchActivityAnimMatchingInlinedSetupAnimDefaultClosure(this, null, this))
    }

    private fun onMatched(result: MatchResult) {
        logger.log("matchLog", "matched ${result.matchInfo?.sessionId}")
        matchResult = result
        handler.removeCallbacks(timeoutTask)
        lifecycleScope.launch {
            MatchActivityAnimSuccessInlinedSetupAnimClosure(this@MatchActivity, result, this@MatchActivity).invoke(this)
            // Without the animation there is no end to wait for.
            if (videoItem == null) openChat()
        }
    }

    private fun openChat() {
        val result = matchResult ?: return
        val target = result.target
        if (target != null && !isFinishing) {
            ChatActivity.open(target, result.matchInfo?.sessionId, SessionTypeChecker.BOTTLE, "matchchat", result.matchInfo?.ext)
        }
        finish()
    }

    /** Loads the animation (once) and the avatar bitmaps of both members, side by side in [scope]. */
    suspend fun preloadAvatars(scope: CoroutineScope, result: MatchResult?) {
        if (videoItem == null) {
            scope.launch { videoItem = loadVideo() }
        }
        scope.launch(block = MatchActivityLoadAnimResClosure(MemberUtils.avatarUrl(result?.self ?: TokenStore.getMember())))
        result?.target?.let { scope.launch(block = MatchActivityLoadAnimResClosure2(MemberUtils.avatarUrl(it))) }
    }

    private suspend fun loadVideo(): VideoEntity? {
        val file = animFile()
        if (!file.exists()) return null
        return suspendCoroutine { SVGAParser(this).decodeFromFile(file.absolutePath, SvgaParseCallback(it)) }
    }

    /** Puts the avatar at [url] in the animation's [key] slot, from the bitmap cache when it's there. */
    fun setDynamicImage(entity: SVGADynamicEntity, url: String?, key: String) {
        if (url.isNullOrEmpty()) return
        val bitmap = BitmapMgr.getBitmap(url)
        if (bitmap != null) {
            entity.setDynamicImage(bitmap, key)
        } else {
            entity.setDynamicImage(url, key)
            AppScopes.io().launch { BitmapMgr.downloadBitmap(url)?.let(MatchActivityMSetDynamicImgClosure(url)) }
        }
    }

    companion object {
        // The match animation, kept with the app's files.
        private fun animFile(): File = File(AppContextProvider.get().filesDir, "svga/match.svga")

        /** Loads the member's own avatar before the screen opens, so the animation starts at once. */
        fun prepare() {
            AppScopes.io().launch(block = MatchActivityLoadAnimResClosure(MemberUtils.avatarUrl(TokenStore.getMember())))
        }
    }
}
