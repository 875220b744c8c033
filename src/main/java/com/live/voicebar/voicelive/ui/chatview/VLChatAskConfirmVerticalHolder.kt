/*
 * Renders a vertical ask-confirm chat card whose confirm and cancel buttons act only on MIC_MSG
 * messages with subtype 15. Confirm sends a room event for the shown member and, when the engine
 * calls back, redraws user info and both buttons. Cancel opens a dialog whose positive button
 * calls disableMicRemind for the message's room. onBind sets the title and both buttons from the
 * holder's isSelected state; the redraw after confirm leaves the title as it was.
 */
package com.live.voicebar.voicelive.ui.chatview

import android.view.View
import com.solvevio.voice_live.base.bean.MsgJson
import com.live.voicebar.voicelive.extra_ref.subscribeFlow
import com.live.voicebar.voicelive.utils.VoiceLiveMgr
import unnamed.CommonDialog
import unnamed.MsgType
import unnamed.VLChatAskConfirmVerticalBinding
import unnamed.getAskConfirmText
import unnamed.getMsgDisplayText

class VLChatAskConfirmVerticalHolder(view: View) : VoiceLiveChatHolder(view) {
    private val mView = VLChatAskConfirmVerticalBinding.bind(view)

    init {
        bindUserInfo(mView.ctnrUserInfo)

        mView.btnConfirm.setOnClickListener(this::onConfirmClick)
        mView.btnCancel.setOnClickListener(this::onCancelClick)
    }

    private fun onConfirmClick(v: View) {
        // refreshConfirmButton marks the button selected once the holder reports isSelected, so a
        // tap after that sends nothing.
        if (v.isSelected) return

        if (data.type == MsgType.MIC_MSG && data.subType == 15) {
            // With no member the id falls back to 0; the callback redraws the buttons so the new
            // state shows without waiting for another bind.
            VoiceLiveMgr.requireEngine().sendRoomEvent(member?.id ?: 0L) {
                refreshAfterAccept()
            }
        }
    }

    private fun onCancelClick(v: View) {
        if (data.type == MsgType.MIC_MSG && data.subType == 15) {
            CommonDialog.CommonDialogBuilder(context)
                    .setMessage("本次开房，不再发送上麦提醒消息")
                    .setPositiveButton("确认") {
                        onRemindDialogConfirm(it)
                    }
                    .setNegativeButton("取消")
                    .show()
        }
    }

    private fun refreshAfterAccept() {
        refreshViews()
    }

    private fun onRemindDialogConfirm(v: View) {
        val px = VoiceLiveMgr.apiService.disableMicRemind(data.roomId)
        // The returned flow is only subscribed here, and nothing in this holder is redrawn
        // afterwards.
        px.subscribeFlow()
    }

    private fun refreshViews() {
        refreshUserInfo()
        refreshConfirmButton()
        refreshCancelButton()
    }

    private fun refreshConfirmButton() {
        val btn = mView.btnConfirm
        // Read once so that the button's selected flag and the text from getAskConfirmText always
        // agree.
        val selected = isSelected
        btn.isSelected = selected
        btn.text = getAskConfirmText(data, selected)
    }

    private fun refreshCancelButton() {
        // Cancel is hidden once selected, so it is offered only before the confirm state applies.
        mView.btnCancel.visibility = if (isSelected) View.GONE else View.VISIBLE
    }

    private fun refreshTitle() {
        mView.tvTitle.text = getMsgDisplayText(data)
    }

    override fun onBind(data: MsgJson) {
        super.onBind(data)
        refreshTitle()
        refreshConfirmButton()
        refreshCancelButton()
    }
}
