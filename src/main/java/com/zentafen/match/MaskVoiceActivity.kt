/*
 * Shows the in-call screen of an anonymous voice match and keeps it in step with the match state
 * held in VoiceMatchMgr. onCreate wires the buttons, passes selfMask and objectMask through
 * refreshState to pick one of four display states, and subscribes to events that update the
 * countdown, react to the partner uncovering, prompt before the end and close the screen.
 * Uncovering goes through uncoverMask, which calls fetchUncover in a coroutine and moves the view
 * to the self-uncovered or unlimited state. A static instance reference, set in onCreate and
 * cleared in onDestroy, lets other code reach the live screen, while the lifecycle callbacks
 * switch the mini window and keep-screen-on.
 */
package com.zentafen.match

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.framework.channel.receiveEvent
import androidx.lifecycle.lifecycleScope
import com.norlavio.mojito.R
import com.live.voicebar.api.entity.Member
import com.live.voicebar.app.BaseBiTeaActivity
import com.live.voicebar.ktx.showToast
import com.live.voicebar.message.entity.Session
import com.live.voicebar.message.entity.SessionStoreExt
import com.live.voicebar.ui.auth.TokenStore
import com.live.voicebar.ui.dialog.FrodoDialog
import com.live.voicebar.ui.member.openMemberDetail
import com.live.voicebar.ui.member.openMemberDetailById
import com.live.voicebar.ui.member.report.ReportH5Helper
import com.zentafen.data.bean.MaskVoiceMatchResult
import com.mitalin.ktx.onClick
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.ContextUtils
import unnamed.ActivityMaskVoiceBinding
import unnamed.MatchTimeEvent
import unnamed.DialogButtonListener
import unnamed.MatchExitEvent
import unnamed.MemberUtils
import unnamed.MiniWindowManager
import unnamed.ObjectUncoverEvent
import unnamed.ResUtils
import unnamed.MatchEndingEvent
import kotlinx.coroutines.Dispatchers

class MaskVoiceActivity : BaseBiTeaActivity() {

    companion object {
        /**
         * Set in onCreate and reset to null in onDestroy, so it is non-null only between those two
         * callbacks.
         */
        internal var instance: MaskVoiceActivity? = null
        fun getActivity(): MaskVoiceActivity? = instance
        /**
         * Returns false when no instance is registered; otherwise the answer comes from
         * ContextUtils.isValid on that instance.
         */
        fun isActivityAlive(): Boolean {
            val act = getActivity() ?: return false
            return ContextUtils.isValid(act)
        }
    }

    internal val binding: ActivityMaskVoiceBinding by lazy { ActivityMaskVoiceBinding.inflate(layoutInflater) }
    internal val matchResult: MaskVoiceMatchResult? by lazy(
        MaskVoiceActivitySpecialInlinedExtraClosure(this, "__intent_data", VoiceMatchMgr.matchResult)
    )
    /**
     * Read while the object is being built, so it must stay declared after matchResult; property
     * initializers run in order, and the delegate would not exist yet otherwise. Falls back to 0L
     * when the match info or its expireTime is missing.
     */
    private val initialDuration = matchResult?.matchInfo?.expireTime ?: 0L
    /**
     * Guards against a second uncover request while one is still in flight; uncoverMask sets it
     * and clears it.
     */
    internal var uncovering = false
    /**
     * Set only by MatchExitEvent, so onStop can tell a finished match from the screen merely
     * leaving the foreground.
     */
    internal var finishing = false

    /**
     * Falls back to a new SessionStoreExt("mask_match") when the session, its data or its storeExt
     * is null.
     */
    internal fun getStoreExt(session: Session?) = session?.data?.storeExt ?: SessionStoreExt("mask_match")
    /**
     * Empty string when there is no match info, and that value is then passed to fetchUncover.
     */
    internal val matchId: String get() = matchResult?.matchInfo?.channelName ?: ""
    internal val partner: Member? get() = matchResult?.target

    private fun showMaskedState() {
        binding.avatarOther.setImageResource(R.drawable.img_mask_voice_default_avatar_other)
        binding.avatarSelf.setImageResource(R.drawable.img_mask_voice_default_avatar_self)
        binding.tvOtherName.text = "\u795e\u79d8\u8424\u706b\u866b"
        binding.tvOtherStatus.text = "\u672a\u516c\u5f00"
        binding.tvSelfStatus.text = "\u672a\u516c\u5f00"
        binding.vBtnUncoverMask.visibility = View.VISIBLE
        binding.tvSelfUncovered.visibility = View.GONE
        binding.unlimitedContainer.visibility = View.GONE
    }

    internal fun showUnlimitedState() {
        binding.avatarSelf.setImageURI(MemberUtils.getAvatarUri(TokenStore.getMember()))
        binding.avatarOther.setImageURI(partner?.let { MemberUtils.getAvatarUri(it) })
        binding.tvOtherName.text = partner?.name
        binding.vBtnUncoverMask.visibility = View.GONE
        binding.tvSelfUncovered.visibility = View.GONE
        binding.unlimitedContainer.visibility = View.VISIBLE
        binding.tvUnlimited.text = "\u4e0d\u9650\u65f6\u804a\u5929\u4e2d"
        binding.tvOtherStatus.text = "\u5df2\u516c\u5f00"
        binding.tvSelfStatus.text = "\u5df2\u516c\u5f00"
    }

    internal fun showSelfUncovered() {
        binding.avatarSelf.setImageURI(MemberUtils.getAvatarUri(TokenStore.getMember()))
        binding.avatarOther.setImageResource(R.drawable.img_mask_voice_default_avatar_other)
        binding.tvSelfStatus.text = "\u5df2\u516c\u5f00"
        binding.tvSelfUncovered.visibility = View.VISIBLE
        binding.vBtnUncoverMask.visibility = View.GONE
        binding.unlimitedContainer.visibility = View.GONE
    }

    /**
     * Changes only the partner side and the self avatar; the uncover button and self status keep
     * whatever an earlier state set.
     */
    internal fun showPartnerUncovered() {
        binding.avatarOther.setImageURI(partner?.let { MemberUtils.getAvatarUri(it) })
        binding.avatarSelf.setImageResource(R.drawable.img_mask_voice_default_avatar_self)
        binding.tvOtherStatus.text = "\u5df2\u516c\u5f00"
        binding.tvOtherName.text = partner?.name
    }

    /**
     * Maps the two mask flags to a view, where true means still masked: both true gives the masked
     * state, selfMask alone means only the partner has uncovered, objectMask alone means only this
     * user has, and both false gives the unlimited state.
     */
    private fun refreshState() {
        when {
            VoiceMatchMgr.selfMask && VoiceMatchMgr.objectMask -> showMaskedState()
            VoiceMatchMgr.selfMask -> showPartnerUncovered()
            VoiceMatchMgr.objectMask -> showSelfUncovered()
            else -> showUnlimitedState()
        }
    }

    internal fun showRuleDialog() {
        FrodoDialog(this).apply {
            setConfirmListener(
                title = "\u8bed\u97f3\u5339\u914d\u4f7f\u7528\u8bf4\u660e",
                message = "\u6bcf\u65e5\u514d\u8d39\u8d60\u9001\u60a8\u8bed\u97f3\u5339\u914d\u6b21\u6570\u3002\n\n\u6bcf\u6b21\u5339\u914d\u804a\u5929\u9650\u65f64\u5206\u949f\uff0c\u516c\u5f00\u8eab\u4efd\u540e\u804a\u5929\u65f6\u95f4\u624d\u4e0d\u53d7\u9650\u5236\u3002\n\n\u4e25\u7981\u8c29\u9a82\u7b49\u4e0d\u826f\u884c\u4e3a\uff0c\u5982\u679c\u60a8\u88ab\u9a9a\u6270\uff0c\u8bf7\u72e0\u72e0\u4e3e\u62a5\u3002\n\n\u7cfb\u7edf\u4e0d\u4fdd\u8bc1\u968f\u65f6\u5339\u914d\u6210\u529f\u3002\u80fd\u5426\u6210\u529f\u53d7\u5230\u5f53\u524d\u65f6\u95f4\u3001\u5728\u7ebf\u4eba\u6570\u3001\u60a8\u7684\u5386\u53f2\u884c\u4e3a\u7b49\u65b9\u9762\u7684\u5f71\u54cd\u3002",
                confirm = "\u6211\u77e5\u9053\u5566",
                dialogListener = DismissDialogListener()
            )
            setContentColor(ResUtils.getColor(R.color.CT_3))
            setContentGravity(3)
            setContentTextSize(12f)
            // The dialog cannot be cancelled from outside and closes only through its confirm
            // button.
            setCancelableFlag(false)
        }.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // Registered after setContentView so that getActivity never hands out a screen without
        // content.
        instance = this
        with(binding) {
            setupStatusBar(call = MaskVoiceActivityOnCreateClosure1x1(binding))

            // 设置点击事件
            vBtnRule.onClick {
                // 使用说明
                showRuleDialog()
            }

            vBtnReport.onClick {
                // 举报
                val id = matchResult?.matchInfo?.channelName ?: ""
                // A missing match id becomes an empty string and a missing partner id becomes 0L.
                ReportH5Helper.reportVoiceMatch(id, partner?.id ?: 0L)
            }

            vBtnHangup.onClick {
                // 挂断
                this@MaskVoiceActivity.lifecycleScope.launch(block = MaskVoiceActivityOnCreateClosure1x4x1(this@MaskVoiceActivity))
            }

            vBtnUncoverMask.onClick {
                // 点击公开
                if (uncovering) return@onClick
                if (VoiceMatchMgr.selfMask) {
                    uncoverMask(0)
                }
            }

            // A set timeoutFlag shows the closed microphone, and a set ready flag shows the
            // speakerphone instead of the receiver.
            ivMic.setImageResource(if (VoiceMatchMgr.timeoutFlag) R.drawable.ic_voice_match_mic_close else R.drawable.ic_voice_match_mic_open)
            tvMic.text = if (VoiceMatchMgr.timeoutFlag) "\u9ea6\u514b\u98ce\u5173" else "\u9ea6\u514b\u98ce\u5f00"
            ivSound.setImageResource(if (VoiceMatchMgr.ready) R.drawable.ic_voice_match_use_speakerphone else R.drawable.ic_voice_match_use_receiver)
            tvSound.text = if (VoiceMatchMgr.ready) "\u626c\u58f0\u5668" else "\u542c\u7b52"

            vBtnMic.onClick(MaskVoiceActivityOnCreateClosure1x6(binding))

            vBtnSound.onClick(MaskVoiceActivityOnCreateClosure1x7(binding))

            avatarOther.onClick {
                // The partner's profile opens only after the partner has uncovered; while
                // objectMask is true the tap does nothing.
                if (!VoiceMatchMgr.objectMask) partner?.let { this@MaskVoiceActivity.openMemberDetail(it) }
            }

            avatarSelf.onClick {
                this@MaskVoiceActivity.openMemberDetailById(TokenStore.getMemberUid())
            }

            ivMiniSize.onClick {
                // The screen finishes without setting finishing, so onStop will also call show on
                // the mini window.
                finish()
                MiniWindowManager.getInstance().show()
            }

            tagContainer.setTagData(partner?.tagList)

            // A null tag list counts as empty, so the arrow and its wrapper are hidden in both
            // cases.
            arrow.visibility = if (partner?.tagList.isNullOrEmpty()) View.GONE else View.VISIBLE
            tagContainerWrapper.visibility = if (partner?.tagList.isNullOrEmpty()) View.GONE else View.VISIBLE

            // Shows the last text from the running timer if there is one, else the formatted
            // initial duration.
            tvCountdown.text = VoiceMatchMgr.lastToken.ifEmpty { VoiceMatchMgr.formatDuration(initialDuration) }
            // Red only when between 1 and 59 remain: a lastTick of 30 gives CH_R, while 0 or 60
            // gives CT_1.
            tvCountdown.setTextColor(ResUtils.getColor(if (VoiceMatchMgr.lastTick in 1..59) R.color.CH_R else R.color.CT_1))

            refreshState()

            // The flag is cleared after showing the prompt, so a later onCreate does not show it
            // again.
            if (VoiceMatchMgr.needsReport) {
                showUncoverConfirm()
                VoiceMatchMgr.needsReport = false
            }
        }

        receiveEvent(block = MaskVoiceActivityOnCreateClosure2())

        // 对方已公开
        receiveEvent<ObjectUncoverEvent> {
            VoiceMatchMgr.objectMask = false
            showPartnerUncovered()
            // If this user had already uncovered, the unlimited state replaces the
            // partner-uncovered view just drawn.
            if (!VoiceMatchMgr.selfMask) showUnlimitedState()
            showToast("\u5bf9\u65b9\u5df2\u516c\u5f00\u8eab\u4efd")
        }

        // 计时
        receiveEvent<MatchTimeEvent> {
            binding.tvCountdown.apply {
                text = it.timeText
                setTextColor(ResUtils.getColor(
                    if (VoiceMatchMgr.lastTick in 1..59) {
                        R.color.CH_R
                    } else {
                        R.color.CT_1
                    }
                ))
            }
        }

        // 提示公开身份
        receiveEvent<MatchEndingEvent> {
            showUncoverConfirm()
        }

        // 匹配结束
        receiveEvent<MatchExitEvent> {
            // Set before finish so that onStop does not bring the mini window back after the match
            // ended.
            finishing = true
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        instance = null
    }

    override fun onPause() {
        super.onPause()
        binding.root.keepScreenOn = false
    }

    override fun onResume() {
        super.onResume()
        // Hidden while this full screen is visible and shown again from onStop.
        MiniWindowManager.getInstance().hide(true)
        binding.root.keepScreenOn = true
    }

    override fun onStop() {
        super.onStop()
        // Any stop that is not the end of the match leaves the call running in the mini window.
        if (!finishing) MiniWindowManager.getInstance().show()
    }

    internal fun showUncoverConfirm() {
        FrodoDialog(this).apply {
            // Unlike the rule dialog, this one does not close from outside either, so the user
            // must pick one of the two buttons.
            setCancelableFlag(false)
            setDialogListener(title = "\u8fd8\u6709\u4e0d\u52301\u5206\u949f\u7ed3\u675f\uff0c\u662f\u5426\u516c\u5f00\u8eab\u4efd\uff1f",
                message = "\u516c\u5f00\u8eab\u4efd\u540e\u53ef\u65e0\u9650\u7545\u804a",
                negative = "\u53d6\u6d88",
                positive = "\u516c\u5f00",
                dialogListener = object : DialogButtonListener {
                    override fun onPositiveClick(dialog: DialogInterface) {
                        // 1 marks a request made from the end-of-time prompt.
                        uncoverMask(1)
                        dialog.dismiss()
                    }
                    override fun onNegativeClick(dialog: DialogInterface) {
                        dialog.dismiss()
                    }
                    override fun onCancel(dialog: DialogInterface) {
                        dialog.dismiss()
                    }
                }
            )
        }.show()
    }

    internal fun uncoverMask(isCountDown: Int) {
        lifecycleScope.launch {
            uncovering = true
            // A null result leaves both mask flags and the view unchanged, and only the uncovering
            // flag is reset.
            val result = VoiceMatchMgr.fetchUncover(matchId, isCountDown)
            result?.let {
                VoiceMatchMgr.selfMask = false
                showSelfUncovered()
                // 3: 双方均已公开
                if (it.status == 3) {
                    VoiceMatchMgr.objectMask = false
                    showUnlimitedState()
                    // The follow-up work on the IO dispatcher runs only when a partner is known.
                    if (partner != null) {
                        withContext(Dispatchers.IO, MaskVoiceActivityUncoverMaskClosure1x1x1(this@MaskVoiceActivity, it))
                    }
                }
            }
            uncovering = false
        }
    }

}
