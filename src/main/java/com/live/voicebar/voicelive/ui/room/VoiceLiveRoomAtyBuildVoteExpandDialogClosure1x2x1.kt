/*
 * Records in the room cache that the vote panel is expanded, which buildVoteFloatingView reads
 * back.
 */
package com.live.voicebar.voicelive.ui.room

import com.live.voicebar.voicelive.data.RoomCacheData

internal object VoiceLiveRoomAtyBuildVoteExpandDialogClosure1x2x1 : (RoomCacheData) -> Unit {
    override fun invoke(it: RoomCacheData) {
        it.uiState.voteState.setExpanded(true)
    }
}
