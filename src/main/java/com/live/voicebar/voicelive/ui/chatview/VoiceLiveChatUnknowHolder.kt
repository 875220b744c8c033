/*
 * Fallback holder for other message types that renders exactly like a system tip, copy menu
 * included.
 */
package com.live.voicebar.voicelive.ui.chatview

import android.view.View
import com.solvevio.voice_live.base.bean.MsgJson

class VoiceLiveChatUnknowHolder(view: View) : VoiceLiveChatSysTipHolder(view) {
    override fun onBind(data: MsgJson) {
        super.onBind(data)
    }
}
