/*
 * Sets the lifecycle state in a room cache's UI state to CREATED when the room page is created.
 */
package com.live.voicebar.voicelive.utils

import androidx.lifecycle.Lifecycle
import com.live.voicebar.voicelive.data.RoomCacheData

object VoiceLiveMgrOnRoomPageCreatedClosure : (RoomCacheData) -> Unit {
    override fun invoke(roomCache: RoomCacheData) {
        roomCache.uiState.lifecycleState = Lifecycle.State.CREATED
    }
}
