/*
 * Applied to a RoomCacheData, it overwrites that room's roomId with the id of the captured CP.
 */
package com.live.voicebar.voicelive.ui.room

import com.solvevio.voice_live.base.bean.biz.VLCpJson
import com.live.voicebar.voicelive.data.RoomCacheData

internal class VoiceLiveRoomAtyUiCpInfoClosure(
    val cp: VLCpJson,
) : (RoomCacheData) -> Unit {

    override fun invoke(room: RoomCacheData) {
        // CP id
        room.roomId = cp.id
    }
}
