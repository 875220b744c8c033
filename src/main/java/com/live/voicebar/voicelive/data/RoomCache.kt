/*
 * Maps room ids to per-room RoomCacheData and builds an empty entry on first get; removing a room
 * flushes its pending temporary tasks before dropping the entry.
 */
package com.live.voicebar.voicelive.data

import unnamed.KeyedCache

object RoomCache {
    // Cache that creates an empty RoomCacheData for rooms not yet present
    private val cachedData by lazy {
        object : KeyedCache<Long, RoomCacheData>() {
            override fun create(key: Long): RoomCacheData {
                return RoomCacheData()
            }
        }
    }

    fun updateData(roomId: Long, setter: (RoomCacheData) -> Unit) {
        setter.invoke(cachedData.get(roomId))
    }

    fun getData(roomId: Long): RoomCacheData {
        return cachedData.get(roomId)
    }

    fun peekData(roomId: Long): RoomCacheData? {
        return cachedData.peek(roomId)
    }

    fun removeData(roomId: Long) {
        // Peeking avoids creating an entry only to flush it when the room is absent.
        peekData(roomId)?.flushTmpRun()
        cachedData.remove(roomId)
    }
}
