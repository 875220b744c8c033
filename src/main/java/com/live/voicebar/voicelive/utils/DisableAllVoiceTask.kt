/*
 * A task that, only while a room is being hosted, applies a Boolean task value to the audio
 * controller and to the engine's room switch.
 */
package com.live.voicebar.voicelive.utils

import unnamed.AudioController
import unnamed.BaseTask

class DisableAllVoiceTask : BaseTask() {

    override fun run() {
        // 不在房间时忽略
        if (!VoiceLiveMgr.isHostingRoom) return
        // A missing or non-Boolean task value falls back to false.
        val disableAll = value() as? Boolean ?: false
        AudioController.getInstance().setEnabled(disableAll)
        VoiceLiveMgr.requireEngine().updateRoomSwitch(disableAll)
    }
}
