/*
 * Stores a cp invite as the room cache's cpJson. A non-null cpJson makes buildCpFloatingView open
 * the cp panel.
 */
package com.live.voicebar.voicelive.ui.room

import com.solvevio.voice_live.base.bean.biz.VLCpJson
import com.live.voicebar.voicelive.data.RoomCacheData

internal class VoiceLiveRoomAtyDoInviteCpClosure(val cpInfo: VLCpJson) :
    (RoomCacheData) -> Unit {
    override fun invoke(it: RoomCacheData) {
        it.cpJson = cpInfo
    }
}
