/*
 * Shows a mic request chat card with an accept button and, for subtype 11 only, a manage button.
 * Accept dispatches on the message subtype: 11 answers the application through respondMicInvite,
 * 13 answers through resInviteUpMic, and every other type or subtype does nothing. On success the
 * card redraws user info and the accept button. An error with code -10001 redraws bubble, status
 * and button before the error still goes to ApiErrorHandler. Button and status take their look
 * from the holder's isSelected and isInvalid, read again on each refresh.
 */
package com.live.voicebar.voicelive.ui.chatview

import android.view.View
import com.solvevio.voice_live.base.bean.MemberJson
import com.solvevio.voice_live.base.bean.MsgJson
import com.live.voicebar.api.ClientErrorException
import com.live.voicebar.voicelive.ui.dialog.VLApplyUpMicManageDialog
import com.live.voicebar.voicelive.utils.VoiceLiveMgr
import unnamed.ApiErrorHandler
import unnamed.MsgType
import unnamed.VoiceLiveChatAskConfirmBinding
import unnamed.getActivity
import unnamed.getMsgDisplayText

class VoiceLiveChatAskConfirmHolder(view: View): VoiceLiveChatHolder(view) {
    private val mView: VoiceLiveChatAskConfirmBinding = VoiceLiveChatAskConfirmBinding.bind(view)

    init {
        bindUserInfo(mView.ctnrUserInfo)
        mView.btnAccept.setOnClickListener(this::onAcceptClick)
        mView.btnManage.setOnClickListener(this::onManageClick)
    }

    private fun onAcceptClick(v: View) {
        val selected = v.isSelected
        // A selected button already shows the agreed text, so a second tap is ignored.
        if (selected) {
            return
        }
        val activity = context.getActivity()
            when (data.type) {
                MsgType.MIC_MSG -> {
                    when (data.subType) {
                        11 -> {
                            // 申请上麦
                            VoiceLiveMgr.respondMicInvite(data.roomId, data.memberId, 1, data.pos, {
                                refreshAfterAgree()
                            }) {
                                // Only code -10001 switches the card to its expired look, and that
                                // error too is still passed to ApiErrorHandler.
                                if (it is ClientErrorException && it.errCode() == -10001) {
                                    refreshAfterExpired()
                                }
                                ApiErrorHandler.handle(context, it)
                            }
                        }

                        13 -> {
                            // Unlike subtype 11 this answers with true and needs the activity,
                            // which is looked up from the context before the dispatch.
                            VoiceLiveMgr.resInviteUpMic(activity, data.roomId, true, data.pos, {
                                refreshAfterAgree()
                            }) {
                                if (it is ClientErrorException && it.errCode() == -10001) {
                                    refreshAfterExpired()
                                }
                                ApiErrorHandler.handle(context, it)
                            }
                        }
                    }
                }
            }
    }

    private fun onManageClick(v: View) {
        // Manage works only for applications, matching onBind, which hides the button for any
        // other message.
        if (isApplyAvailable) {
            VLApplyUpMicManageDialog(context).show(data.roomId)
        }
    }

    private fun refreshAfterAgree() {
        refreshAcceptState()
    }

    private fun refreshAfterExpired() {
        refreshRejectState()
    }

    private val expiredText: String
        get() = if (isApplyAvailable) {
            "申请上麦已失效"
        } else {
            "已失效"
        }

    private val isApplyAvailable: Boolean get() {
        return data.type == MsgType.MIC_MSG && data.subType == 11
    }

    private fun refreshAcceptState() {
        refreshUserInfo()
        refreshAcceptButton()
    }

    private fun refreshRejectState() {
        refreshBubble()
        refreshStatusText()
        refreshAcceptButton()
    }

    private fun refreshAcceptButton() {
        binding@ run {}
        mView.btnAccept.apply {
            // An invalid message hides the button entirely; otherwise it shows, and its selected
            // flag and text follow the holder's isSelected.
            if (isInvalid) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                // Qualified with the holder because inside apply a bare isSelected would be the
                // button's own property.
                val selected = this@VoiceLiveChatAskConfirmHolder.isSelected
                isSelected = selected
                text = if (selected) "已同意" else "同意"
            }
        }
    }

    private fun refreshStatusText() {
        mView.tvStatus.apply {
            // The view's selected flag mirrors isInvalid, while the text switches between
            // expiredText and the message's display text.
            isSelected = isInvalid
            text = if (isInvalid) {
                expiredText
            } else {
                getMsgDisplayText(data)
            }
        }
    }

    override val member: MemberJson? get() {
        return when {
            // For subtype 13 the card shows the operating member when the message carries one, and
            // the base member otherwise.
            data.type == MsgType.MIC_MSG && data.subType == 13 -> {
                data.getOpMember() ?: super.member
            }

            else -> {
                super.member
            }
        }
    }

    override fun onBind(data: MsgJson) {
        super.onBind(data)

        refreshStatusText()
        refreshAcceptButton()

        mView.apply {
            // Recomputed on every bind, so a view reused from an application card does not keep
            // its manage button.
            btnManage.visibility = if (isApplyAvailable) View.VISIBLE else View.GONE
        }
    }
}
