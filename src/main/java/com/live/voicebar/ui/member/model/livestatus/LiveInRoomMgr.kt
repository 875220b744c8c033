/*
 * Keeps a process-wide cache of live-room status per member id and fills it from
 * LiveStatusRepository. Batch callers pass member ids, or a mixed feed of posts and reviews.
 * fetchStatusByMidList skips the request when every id is already cached; otherwise it loads on
 * the io scope and then posts a StatusChangedEvent so views can re-read through
 * getCachedRoomStatus. Entries are served only while isRecentlyActive holds, and reads drop stale
 * entries. getItemRoomStatusForce fills a single miss inside the caller's coroutine.
 */
package com.live.voicebar.ui.member.model.livestatus

import android.util.Log

import androidx.framework.channel.post

import com.live.voicebar.api.entity.LiveRoomStatus
import com.live.voicebar.api.entity.Post
import com.live.voicebar.api.entity.Review

import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.launch

import unnamed.AppScopes
import unnamed.StatusChangedEvent

object LiveInRoomMgr {

    val TAG  ="跟房-mgr"

    private val statusRepository = LiveStatusRepository()

    /**
     * Maps member id to status; it is concurrent because io coroutines write to it while other
     * callers read from it and remove entries.
     */
    private val cache = ConcurrentHashMap<Long, LiveRoomStatus>()


    fun fetchStatusByMidList(midList: List<Long>) {

        val duplicateRemove = midList

            .distinct()

            .filter {

                ! isCached(  it )

            }

        if (duplicateRemove.isEmpty()){
            Log.d(TAG, "call fetchStatusByMidList 去重和在缓存中，不需要请求")
            return
        }

        Log.d(TAG,"call fetchStatusByMidList ori size:${midList.size}, after filter size: ${duplicateRemove.size}, 目前cache size:${cache.size}")

        AppScopes.io.launch {

            try {

                val result = statusRepository
                    .getUsersInRoomStatus(midList)
                    ?.onEach {
                        cache[it.key] = it.value
                    }

                Log.d(TAG,"call fetchStatusByMidList success , size ${result?.size}, 目前cache size:${cache.size}"   )

                // This event is posted even when the repository returns null, and always after any
                // returned entries are in the cache.
                post(StatusChangedEvent()) // 刷新

            } catch (r: Throwable) {
                // Failures are only logged: no event is posted and the cache keeps its previous
                // entries.
                Log.d(TAG,"call fetchStatusByMidList crash , crash is ${r.message}")
            }

        }

    }

    fun getCachedRoomStatus(
        mid: Long,
    ): LiveRoomStatus? {

        val entity = cache[mid]

        // A stale entry and a missing entry both return null; removing a key that is absent has no
        // effect.
        if (entity != null && entity.isRecentlyActive()) {
            return entity
        } else {
            cache.remove(mid)
            return null
        }
    }

    suspend fun getItemRoomStatusForce(
        mid: Long,
    ): LiveRoomStatus? {
        return try {
            val entity = getCachedRoomStatus(mid)

            if (entity != null) {
                entity
            } else {

                val filter = mutableListOf(mid)

                statusRepository
                    .getUsersInRoomStatus(filter)
                    ?.onEach {
                        cache[it.key] = it.value
                    }

                // Reads back through the cache, so a fetched status that is not recently active
                // still gives null.
                getCachedRoomStatus(mid)
            }

        } catch (r: Throwable) {
            // Any failure from the repository gives null, the same result as no status.
            null
        }
    }


    fun isCached(
        mid: Long,
    ): Boolean {

        val entity = cache[mid]

        if (entity != null && entity.isRecentlyActive()) {
            return true
        }

        cache.remove(mid)

        return false
    }


    fun fetchStatusByPosts(postList: List<Any>) {
        if (postList.isEmpty()) return
        val onlineLiveRoom = ArrayList<Long>()
        postList.forEach {
            if (it is Post) {
                // A post with no member adds id 0L to the request.
                onlineLiveRoom.add(it.member?.memberId ?: 0L)
            }
            if (it is Review) {
                onlineLiveRoom.add(it.mid)
            }
        }

        fetchStatusByMidList(onlineLiveRoom)

    }


}
