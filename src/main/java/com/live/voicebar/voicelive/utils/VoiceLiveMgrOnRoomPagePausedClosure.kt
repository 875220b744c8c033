/*
 * Sets the room cache's UI lifecycle state to STARTED when the room page pauses, one step below
 * RESUMED.
 */
package com.live.voicebar.voicelive.utils

import androidx.lifecycle.Lifecycle
import com.live.voicebar.voicelive.data.RoomCacheData

/**
 * 房间页暂停时，将房间缓存的 UI 生命周期切回 STARTED
 */
internal object VoiceLiveMgrOnRoomPagePausedClosure : (RoomCacheData) -> Unit {
    override fun invoke(roomCache: RoomCacheData) {
        roomCache.uiState.lifecycleState = Lifecycle.State.STARTED
    }
}
