/*
 * Runs a masked voice matching screen. On create it checks the cached match config and the
 * intent's match type, asks VoiceMatchMgr for a pre-check and, if matching is open, requests a
 * match and plays an animation. A Handler drives two timed messages: a tip rotation every 2
 * seconds, and an optional auto-cancel after the server timeout. Match and account events arrive
 * through channels tied to the activity's lifetime. A usable match hands off to MaskVoiceActivity
 * or flags VoiceMatchMgr, starts the session and finishes, while each cancel reports the seconds
 * elapsed since the match began.
 */
package com.zentafen.match

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.view.ViewGroup

import androidx.framework.channel.ChannelScope
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope

import com.live.voicebar.analytics.stat.AppForegroundStateManager
import com.live.voicebar.app.BaseBiTeaActivity
import com.mitalin.ktx.onClick

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import unnamed.AccountAbnormalEvent
import unnamed.ActivityLauncher
import unnamed.ContextUtils
import unnamed.IntentFallback
import unnamed.MaskVoiceMatchBinding
import unnamed.MaskVoiceMatchResultEvent
import unnamed.PageInfo
import com.live.voicebar.configuration.subconfig.MatchConfigHelper
import unnamed.setTopMargin

@PageInfo(alternate = ["mask_voice_match"], name = "蒙面语音匹配")
class MaskVoiceMatchActivity : BaseBiTeaActivity() {
    /**
     * Wall-clock millis when a match request succeeded. It is 0 while no match is running, so
     * cancelMatch reports 0 seconds for a cancel before start or a second cancel.
     */
    private var matchStartTime = 0L
    /**
     * Fallback tip list. The pre-check result replaces it when it brings a non-empty list, and
     * rotateTip reassigns it with a shuffled copy on each wrap.
     */
    private var tips = mutableListOf("通过声音，遇见惊喜")
    private val binding by lazy {
        MaskVoiceMatchBinding.inflate(layoutInflater)
    }
    /**
     * Read from the "__intent_extra" extra with default 0. Only values above 0 lead to a
     * pre-check; 0 or less shows the used-up state.
     */
    private val matchType: Int by lazy(MaskVoiceMatchActivitySpecialInlinedExtraNotNullClosure(this, "__intent_extra", 0))
    /**
     * Index of the tip shown now. The first rotateTip call moves it to 1, so tips[0] is never set
     * by that first call.
     */
    private var tipIndex = 0
    /**
     * Set true once a match request succeeds and false on any cancel.
     */
    private var matching = false

    // Rotates the tip text and cancels the match once the server-given timeout passes
    @SuppressLint("HandlerLeak")
    private var handler: Handler? = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_WHAT_ROTATE_TIP -> rotateTip()
                MSG_WHAT_CANCEL_MATCH -> {
                    // The toast attached by startMatch. It is read here, but only the cancel type
                    // reaches cancelMatch.
                    val tip = msg.obj as String?
                    cancelMatch(MATCH_CANCEL_TYPE_AUTO)
                }
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Reported as a user cancel, after the base class has already handled the back press.
        cancelMatch(MATCH_CANCEL_TYPE_CANCEL)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // Receivers are registered before the config check, so their events are still handled when
        // the screen ends in a failed or used-up state.
        initReceiver()

        setupStatusBar {
            val layoutParams = binding.ivBack.layoutParams
            val topMargin = (layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0
            // Moves the back button below the status bar by adding its height to any existing top
            // margin, or to 0 if the params carry no margins.
            binding.ivBack.setTopMargin(topMargin + statusBarHeight)
        }
        binding.ivBack.onClick {
            cancelMatch(MATCH_CANCEL_TYPE_CLOSE)
            finish()
        }
        binding.ivMatching.visibility = View.INVISIBLE

        // Without a loaded match config nothing is requested, and the screen stays in the failure
        // state.
        if (MatchConfigHelper.currentConfig == null) {
            showLoadFailed()
            return
        }

        if (matchType > 0) {
            lifecycleScope.launch {
                val result = VoiceMatchMgr.fetchPreCheck()
                if (!result?.tips.isNullOrEmpty()) {
                    tips.clear()
                    // Both values are known non-null here because the branch runs only on a
                    // non-empty list.
                    tips.addAll(result!!.tips!!)
                }
                if (result?.isOpen == true) {
                    // Tip rotation starts before the match request, so tips keep cycling while
                    // startMatch waits on the network.
                    rotateTip()
                    startMatch()
                } else {
                    binding.matchingLottie.pauseAnimation()
                    binding.matchingLottie.visibility = View.GONE
                    binding.ivMatchStatus.visibility = View.VISIBLE
                    binding.ivMatchStatus.setImageResource(com.norlavio.mojito.R.drawable.img_voice_match_not_open_time)
                    // A null result and a closed window both end here; the server message wins
                    // over the built-in fallback text.
                    binding.tvTip.text = result?.message ?: "还没有到开放时间哦~"
                    binding.ivMatching.visibility = View.VISIBLE
                    binding.ivMatching.setImageResource(com.norlavio.mojito.R.drawable.ic_mask_voice_wait_tip)
                }
            }
        } else {
            showQuotaUsedUp()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing messages and nulling the handler turns any later rotateTip or startMatch
        // handler call into a no-op.
        handler?.removeCallbacksAndMessages(null)
        handler = null
        binding.matchingLottie.pauseAnimation()
    }

    private fun cancelMatch(type: Int) {
        lifecycleScope.launch {
            handler?.removeMessages(MSG_WHAT_ROTATE_TIP)
            // For example, a match started 4500 ms ago reports 4, because the division below
            // truncates to whole seconds.
            val duration = if (matchStartTime > 0) {
                System.currentTimeMillis() - matchStartTime
            } else {
                0L
            }
            matchStartTime = 0L
            VoiceMatchMgr.reportDuration(type, duration / 1000)
            matching = false
            // Only the timeout path changes the UI. Back and close only report, and the pending
            // auto-cancel message is not removed here.
            if (type == MATCH_CANCEL_TYPE_AUTO) {
                binding.matchingLottie.pauseAnimation()
                binding.matchingLottie.visibility = View.GONE
                binding.ivMatchStatus.visibility = View.VISIBLE
                binding.ivMatchStatus.setImageResource(com.norlavio.mojito.R.drawable.img_voice_match_failed)
                binding.ivMatching.setImageResource(com.norlavio.mojito.R.drawable.ic_mask_voice_match_failed)
                binding.tvTip.text = "当前在线的萤火虫有点少哦～\n请稍后再试"
            }
        }
    }

    private fun rotateTip() {
        // With three tips the index goes 1, 2, then hits 3, wraps to 0 and shows the first entry
        // of a fresh shuffle. With one tip the text never changes, but the timer still
        // reschedules.
        if (tips.size > 1) {
            tipIndex++
            if (tipIndex == tips.size) {
                tipIndex = 0
                tips = tips.shuffled().toMutableList()
            }
            binding.tvTip.text = tips[tipIndex]
        }

        // Self-rescheduling every 2000 ms; the loop stops only when the message is removed or the
        // handler is nulled.
        handler?.sendEmptyMessageDelayed(MSG_WHAT_ROTATE_TIP, 2000L)
    }

    private fun initReceiver() {
        val onMatched: suspend CoroutineScope.(MaskVoiceMatchResultEvent) -> Unit = { event ->
            onMatchInfoReceived(event)
        }
        val lifeEvent = Lifecycle.Event.ON_DESTROY
        // Each subscription is bound to ON_DESTROY, so receiving stops with the activity, and the
        // empty string array is passed as the receiver's first argument.
        ChannelScope(this, lifeEvent).launch(
            block = MaskVoiceMatchActivityInitReceiverInlinedReceiveEventDefaultClosure(arrayOf<String>(), onMatched)
        )
        val secondReceiver = MaskVoiceMatchActivityInitReceiverClosure2()
        ChannelScope(this, lifeEvent).launch(
            block = MaskVoiceMatchActivityInitReceiverInlinedReceiveEventDefaultClosure2(arrayOf<String>(), secondReceiver)
        )
        val onAccountAbnormal: suspend CoroutineScope.(AccountAbnormalEvent) -> Unit = { event ->
            onAccountErrorReceived(event)
        }
        ChannelScope(this, lifeEvent).launch(
            block = MaskVoiceMatchActivityInitReceiverInlinedReceiveEventDefaultClosure3(arrayOf<String>(), onAccountAbnormal)
        )
    }

    private fun onMatchInfoReceived(info: MaskVoiceMatchResultEvent) {
        // Events without both channel and token are ignored; this guard is what makes the non-null
        // assertions in the startMatch call below hold.
        if (info.result.matchInfo?.hasChannelAndToken != true) {
            return
        }
        VoiceMatchMgr.matchResult = info.result
        if (AppForegroundStateManager.isForeground()) {
            val context: Context = this
            val fillIntent = MaskVoiceMatchActivityInitReceiverClosure1x1(info)
            val intent = Intent(this, MaskVoiceActivity::class.java)
            fillIntent.invoke(intent)
            // A new-task flag is added when the context resolves to no activity, so starting from
            // a non-activity context does not fail.
            if (ContextUtils.findActivity(context) == null) {
                IntentFallback.addNewTaskFlag(intent)
            }
            ActivityLauncher.prepare(intent, context, MaskVoiceActivity::class.java)
            context.startActivity(intent, null)
        } else {
            // In the background no page is opened; the flag is left on VoiceMatchMgr so the match
            // can be picked up later.
            VoiceMatchMgr.matchingFlag = true
        }
        handler?.removeMessages(MSG_WHAT_ROTATE_TIP)
        // Both timers are cleared first, so a pending timeout cannot report an auto-cancel for a
        // match that has already succeeded.
        handler?.removeMessages(MSG_WHAT_CANCEL_MATCH)
        VoiceMatchMgr.startMatch(info.result, info.result.matchInfo!!.channelName!!, info.result.matchInfo!!.token!!)
        finish()
    }

    private fun onAccountErrorReceived(info: AccountAbnormalEvent) {
        // Stops animation and both timers, then shows the failed images with the account-error
        // text; matching and matchStartTime are left unchanged.
        binding.matchingLottie.pauseAnimation()
        handler?.removeMessages(MSG_WHAT_ROTATE_TIP)
        handler?.removeMessages(MSG_WHAT_CANCEL_MATCH)
        binding.matchingLottie.visibility = View.GONE
        binding.ivMatchStatus.visibility = View.VISIBLE
        binding.ivMatchStatus.setImageResource(com.norlavio.mojito.R.drawable.img_voice_match_failed)
        binding.ivMatching.setImageResource(com.norlavio.mojito.R.drawable.ic_mask_voice_match_failed)
        binding.ivMatching.visibility = View.VISIBLE
        binding.tvTip.text = "由于账号异常，暂时无法匹配"
    }

    /**
     * Failure layout for a missing config, with static images and a retry hint and no timers
     * started.
     */
    private fun showLoadFailed() = binding.run {
        ivMatching.visibility = View.VISIBLE
        matchingLottie.pauseAnimation()
        matchingLottie.visibility = View.GONE
        ivMatchStatus.setImageResource(com.norlavio.mojito.R.drawable.img_voice_match_failed)
        ivMatchStatus.visibility = View.VISIBLE
        ivMatching.setImageResource(com.norlavio.mojito.R.drawable.ic_mask_voice_match_failed)
        tvTip.text = "加载失败，请重试"
    }

    /**
     * The same failure layout as showLoadFailed, with only the tip text differing.
     */
    private fun showQuotaUsedUp() = binding.run {
        ivMatching.visibility = View.VISIBLE
        matchingLottie.pauseAnimation()
        matchingLottie.visibility = View.GONE
        ivMatchStatus.setImageResource(com.norlavio.mojito.R.drawable.img_voice_match_failed)
        ivMatchStatus.visibility = View.VISIBLE
        ivMatching.setImageResource(com.norlavio.mojito.R.drawable.ic_mask_voice_match_failed)
        tvTip.text = "今天的匹配次数已经用完啦"
    }

    private suspend fun startMatch() {
        val matchInfo = VoiceMatchMgr.requestStartMatch()
        // A null reply leaves the screen as it was, with the tip rotation still running.
        if (matchInfo != null) {
            matchStartTime = System.currentTimeMillis()
            binding.matchingLottie.apply {
                visibility = View.VISIBLE
                playAnimation()
            }
            binding.ivMatchStatus.visibility = View.GONE
            binding.ivMatching.visibility = View.VISIBLE
            binding.ivMatching.setImageResource(com.norlavio.mojito.R.drawable.ic_mask_voice_matching)
            matching = true

            if (matchInfo.timeout > 0) {
                val message = handler?.obtainMessage(MSG_WHAT_CANCEL_MATCH, matchInfo.toast)
                // The timeout is in seconds: a value of 15 schedules the auto-cancel after 15000
                // ms. A value of 0 or less means no auto-cancel is scheduled.
                handler?.sendMessageDelayed(message!!, matchInfo.timeout * 1000L)
            }
        }
    }

    companion object {
        /**
         * Handler message codes, one for each timer.
         */
        private const val MSG_WHAT_ROTATE_TIP = 1001
        private const val MSG_WHAT_CANCEL_MATCH = 1002

        /**
         * Cancel codes sent to reportDuration; only the AUTO value switches the screen to its
         * failed state.
         */
        private const val MATCH_CANCEL_TYPE_CANCEL = 0
        private const val MATCH_CANCEL_TYPE_CLOSE = 0
        private const val MATCH_CANCEL_TYPE_AUTO = 1
    }
}
