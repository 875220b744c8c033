/*
 * Pending action for a closeRoom join extra; it closes the room through VoiceLiveHelper.
 */
package com.live.voicebar.voicelive.ui.room

import com.live.voicebar.voicelive.utils.VoiceLiveHelper

internal object VoiceLiveRoomAtyCheckExtraParamClosure6 : () -> Unit {
    override fun invoke() {
        VoiceLiveHelper.closeRoom()
    }
}
