/*
 * Renders a system notice with a title: the title gets a start-side icon chosen from the message,
 * and the title and body each go through setTextOrHide.
 */
package com.live.voicebar.voicelive.ui.chatview

import android.view.View
import com.solvevio.voice_live.base.bean.MsgJson
import unnamed.SysLongTipBinding
import unnamed.getMsgDisplayText
import unnamed.getRoomNoticeIconRes
import unnamed.getRoomNoticeTitle
import unnamed.setTextOrHide

/**
 * 带标题的系统提示消息
 */
open class VoiceLiveChatSysLongTipHolder(view: View) : VoiceLiveChatHolder(view) {

    val mView: SysLongTipBinding = SysLongTipBinding.bind(view)

    override fun onBind(data: MsgJson) {
        super.onBind(data)

        // Passing 0 for the other three sides clears any drawable left there.
        mView.tvTipTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(getRoomNoticeIconRes(data), 0, 0, 0)
        mView.tvTipTitle.setTextOrHide(getRoomNoticeTitle(data))
        mView.tvTip.setTextOrHide(getMsgDisplayText(data))
    }

}
