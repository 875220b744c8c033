/*
 * Renders a gift message: the shared sender header, the gift name, image and count, a button with
 * the display text that opens the recipient's member card, and an extra hint line.
 */
package com.live.voicebar.voicelive.ui.chatview

import android.view.View
import com.norlavio.mojito.R
import com.solvevio.voice_live.base.bean.MsgJson
import com.live.voicebar.voicelive.ui.VLUIHelper
import com.live.voicebar.voicelive.ui.room.VoiceLiveRoomAty
import unnamed.FontConfig
import unnamed.SendGiftBinding
import unnamed.ViewUtils
import unnamed.getGiftCount
import unnamed.getGiftImageUrl
import unnamed.getGiftPayload
import unnamed.getHintData
import unnamed.getMsgDisplayText
import unnamed.setTextOrHide

/**
 * 送礼物消息
 */
class VoiceLiveChatSendGiftHolder(view: View) : VoiceLiveChatHolder(view) {

    val mView: SendGiftBinding = SendGiftBinding.bind(view)

    init {
        bindUserInfo(mView.ctnrUserInfo)
        ViewUtils.setTypeface(mView.tvGiftCnt, FontConfig.getTypeface())
        mView.btnGiftSend.setOnClickListener(this::onGiftSendClick)
    }

    private fun onGiftSendClick(v: View) {
        // Checks the holder context directly rather than resolving it as roomAty does; with no
        // target member the tap does nothing.
        if (context is VoiceLiveRoomAty) {
            data.getTargetMember()?.let {
                (context as VoiceLiveRoomAty).showMemberCard(it)
            }
        }
    }

    override fun onBind(data: MsgJson) {
        super.onBind(data)

        val payload = getGiftPayload(data)
        val count = getGiftCount(data)
        // Count 3 gives " x3" with a leading space; a count of 1, 0 or less gives "x1".
        val giftCount = if (count > 1) " x$count" else "x1"

        mView.btnGiftSend.text = getMsgDisplayText(data)

        // A missing payload or name leaves the label empty.
        mView.tvGiftName.text = payload?.name?.toString() ?: ""
        // A null payload passes a null image URI.
        mView.ivGift.setImageURI(payload?.let { getGiftImageUrl(it) })

        val bgDrawable = R.drawable.bg_voicelive_chat_content

        // Set on every bind so a reused view gets its background reset.
        mView.bgContent.setBackgroundResource(bgDrawable)

        mView.tvGiftCnt.setTextOrHide(giftCount)
        VLUIHelper.bindHint(getHintData(data), mView.tvExtraMsg)
    }

    override val chatType: String get() = "gift"

}
