/*
 * Sets the lifecycle state in a room cache's UI state to DESTROYED when the room page is
 * destroyed.
 */
package com.live.voicebar.voicelive.utils

import androidx.lifecycle.Lifecycle
import com.live.voicebar.voicelive.data.RoomCacheData

object VoiceLiveMgrOnRoomPageDestroyedClosure : (RoomCacheData) -> Unit {
    override fun invoke(roomCache: RoomCacheData) {
        roomCache.uiState.lifecycleState = Lifecycle.State.DESTROYED
    }
}
