/*
 * Applied by cacheData to the room cache; it changes nothing.
 */
package com.live.voicebar.voicelive.ui.room

import com.live.voicebar.voicelive.data.RoomCacheData

internal object VoiceLiveRoomAtyCacheDataClosure : (RoomCacheData) -> Unit {
    override fun invoke(it: RoomCacheData) {
    }
}
