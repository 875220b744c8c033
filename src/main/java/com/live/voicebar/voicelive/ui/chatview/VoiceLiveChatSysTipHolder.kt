/*
 * Renders a system tip with a long-press copy menu, styled either as a CP success notice or with
 * the default background and an optional text colour taken from the message content.
 */
package com.live.voicebar.voicelive.ui.chatview

import android.graphics.Color
import android.view.View
import com.norlavio.mojito.R
import com.solvevio.voice_live.base.bean.MsgJson
import unnamed.MsgPayloadParser
import unnamed.SysTipBinding
import unnamed.getMsgDisplayText
import unnamed.setTextColorInt
import unnamed.setTextColorRes
import unnamed.setTextOrHide

/**
 * 语音房系统消息
 */
open class VoiceLiveChatSysTipHolder(view: View) : VoiceLiveChatHolder(view) {

    val mView: SysTipBinding = SysTipBinding.bind(view)

    init {
        bindLongClick(mView.root)
    }

    override val previewText: CharSequence get() = mView.tvTip.text

    override fun onBind(data: MsgJson) {
        super.onBind(data)

        mView.tvTip.setTextOrHide(getMsgDisplayText(data))

        //CP 消息
        if (data.type == 610 && MsgPayloadParser.parseCpInfo(data)?.isStatus11() == true) {
            mView.run {
                ivBackground.setImageResourceSuper(R.drawable.bg_voicelive_chat_cp_success)
                tvTip.setTextColorRes(R.color.live_text_white)
            }
        } else {
            data.content?.optString("bg_img")
            // Each branch sets both background and text colour, so a reused view drops the
            // previous message's styling.
            val textColor = data.content?.optString("text_color")
            //默认语音房系统消息背景
            mView.ivBackground.setImageResourceSuper(R.drawable.bg_voicelive_chat_sys_tip)
            if (textColor.isNullOrEmpty()) {
                //默认语音房系统消息通用的文字颜色
                mView.tvTip.setTextColorRes(R.color.live_text_cm)
            } else {
                // A non-empty text_color must be a string Color.parseColor accepts, such as
                // #FF8800; otherwise it throws IllegalArgumentException.
                mView.tvTip.setTextColorInt(Color.parseColor(textColor))
            }
        }

        // Set on every bind, outside both branches.
        mView.vImgRight.setImageURI(data.content?.optString("right_img"))
    }


}
