/*
 * Shows an emotion picture message: init turns off circular rounding and turns on chat animation
 * once per view, and each bind hands the message's emotionPicMsg to the picture view.
 */
package com.live.voicebar.voicelive.ui.chatview

import android.view.View
import com.solvevio.voice_live.base.bean.MsgJson
import unnamed.VoiceLiveChatEmotionPicBinding
import unnamed.emotionPicMsg

class VoiceLiveChatEmotionPicHolder(view: View) : VoiceLiveChatHolder(view) {
    private val mView = VoiceLiveChatEmotionPicBinding.bind(view)

    init {
        bindUserInfo(mView.ctnrUserInfo)
        mView.emotionPic.run {
            disableRoundAsCircle = true
            setChatAnim(true)
        }
    }

    override fun onBind(data: MsgJson) {
        super.onBind(data)
        mView.emotionPic.bindMsg(data.emotionPicMsg)
    }
}
