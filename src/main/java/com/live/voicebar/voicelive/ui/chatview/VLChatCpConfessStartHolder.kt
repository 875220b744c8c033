/*
 * Shows the start of a CP confession: the card's member comes from the message's cpJson, and the
 * content line names that JSON's target member.
 */
package com.live.voicebar.voicelive.ui.chatview

import android.view.View
import com.solvevio.voice_live.base.bean.MemberJson
import com.solvevio.voice_live.base.bean.MsgJson
import unnamed.VLChatCpConfessStartBinding
import unnamed.cpJson

class VLChatCpConfessStartHolder(view: View) : VoiceLiveChatHolder(view) {
    private val mView = VLChatCpConfessStartBinding.bind(view)

    init {
        bindUserInfo(mView.ctnrUserInfo)
    }

    override val member: MemberJson?
        get() {
            // With no cpJson there is no member to show, whatever the base class would return.
            val json = data.cpJson ?: return null
            return json.member
        }

    override fun onBind(data: MsgJson) {
        super.onBind(data)
        val json = data.cpJson
        // A missing target member leaves an empty name in the sentence.
        mView.tvContent.text = "我正对${json?.targetMember?.name ?: ""}"
    }
}
