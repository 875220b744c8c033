/*
 * Records in the room cache that the vote panel is no longer expanded.
 */
package com.live.voicebar.voicelive.ui.room

import com.live.voicebar.voicelive.data.RoomCacheData

internal object VoiceLiveRoomAtyBuildVoteFloatingViewClosure1x2x1 : (RoomCacheData) -> Unit {
    override fun invoke(it: RoomCacheData) {
        it.uiState.voteState.setExpanded(false)
    }
}
