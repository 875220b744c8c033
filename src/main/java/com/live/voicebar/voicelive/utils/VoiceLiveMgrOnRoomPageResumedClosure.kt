/*
 * Sets the room cache's UI lifecycle state to RESUMED when the room page resumes, the counterpart
 * of the pause closure's STARTED.
 */
package com.live.voicebar.voicelive.utils

import androidx.lifecycle.Lifecycle
import com.live.voicebar.voicelive.data.RoomCacheData

/**
 * 房间页恢复时，将房间缓存的 UI 生命周期切到 RESUMED
 */
internal object VoiceLiveMgrOnRoomPageResumedClosure : (RoomCacheData) -> Unit {
    override fun invoke(roomCache: RoomCacheData) {
        roomCache.uiState.lifecycleState = Lifecycle.State.RESUMED
    }
}
