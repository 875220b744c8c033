/*
 * Displays a system-style entry tip whose text and hint come from the bound message, with a tip
 * button that opens the level web page for "entertip". onBind sets the tip background and text
 * colour again on each bind and passes the hint data to VLUIHelper.bindHint. It does not call the
 * base class's onBind.
 */
package com.live.voicebar.voicelive.ui.chatview

import android.annotation.SuppressLint
import android.view.View
import com.solvevio.voice_live.base.bean.MsgJson
import com.live.voicebar.voicelive.ui.VLUIHelper
import com.live.voicebar.voicelive.utils.VoiceLiveHelper
import unnamed.VoiceLiveChatEnterStyleBinding
import unnamed.getMsgDisplayText
import unnamed.getHintData
import unnamed.setTextColorRes

class VoiceLiveChatEnterStyleHolder(view: View) : VoiceLiveChatHolder(view) {
    private val mView = VoiceLiveChatEnterStyleBinding.bind(view)

    init {
        mView.btnTip.setOnClickListener(this::onEnterTipClick)
    }

    private fun onEnterTipClick(v: View) {
        VoiceLiveHelper.openLevelWebPage(context, "entertip")
    }

    @SuppressLint("SetTextI18n")
    override fun onBind(data: MsgJson) {
        userLevelConfig?.findUiConfig(data.getMember()?.contributeRank)

        // Background and colour are set on every bind so that a reused view never keeps styling
        // from an earlier message.
        mView.ivTipBg.setImageResourceSuper(com.norlavio.mojito.R.drawable.bg_voicelive_chat_sys_tip)
        mView.tvTip.text = getMsgDisplayText(data)
        mView.tvTip.setTextColorRes(com.norlavio.mojito.R.color.live_text_cm)
        // The hint view's content depends entirely on what getHintData returns for this message.
        VLUIHelper.bindHint(getHintData(data), mView.tvHint)
    }
}
