/*
 * Records in the room cache that the cp panel is no longer expanded.
 */
package com.live.voicebar.voicelive.ui.room

import com.live.voicebar.voicelive.data.RoomCacheData

internal object VoiceLiveRoomAtyBuildCpFloatingViewClosure1x2x1 : (RoomCacheData) -> Unit {
    override fun invoke(it: RoomCacheData) {
        it.uiState.cpState.setExpanded(false)
    }
}
