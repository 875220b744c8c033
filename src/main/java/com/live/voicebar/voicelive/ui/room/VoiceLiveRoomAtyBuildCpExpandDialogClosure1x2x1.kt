/*
 * Marks the cp panel expanded in the room cache and clears the pending invite, so rebinds stop
 * reopening it.
 */
package com.live.voicebar.voicelive.ui.room

import com.live.voicebar.voicelive.data.RoomCacheData

internal object VoiceLiveRoomAtyBuildCpExpandDialogClosure1x2x1 : (RoomCacheData) -> Unit {
    override fun invoke(it: RoomCacheData) {
        it.uiState.cpState.setExpanded(true)
        it.cpJson = null
    }
}
