/*
 * Predicate that is true only for a RoomJson whose roomId equals the captured roomId.
 */
package com.live.voicebar.voicelive.ui.home

import com.solvevio.voice_live.base.bean.RoomJson

internal class VoiceLiveHomeTabFragmentRemoveRoomClosure(val roomId : Long) : (RoomJson)-> Boolean{
    override fun invoke(room: RoomJson): Boolean {
        return room.roomId == roomId
    }
}
