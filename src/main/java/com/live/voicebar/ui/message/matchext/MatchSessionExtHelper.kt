/*
 * Keeps one MatchSessionExtSharedPreference per member id in a concurrent map and routes every
 * read through it, either to the stored info or to a forced refresh from the network.
 */
package com.live.voicebar.ui.message.matchext

import com.live.voicebar.api.entity.ChatMatchIntroduceInfo
import java.util.concurrent.ConcurrentHashMap

object MatchSessionExtHelper {

    private val preferenceCache = ConcurrentHashMap<Long, MatchSessionExtSharedPreference>()

    fun getMatchSessionExt(mid: Long): ChatMatchIntroduceInfo? {
        // Creates the per-id store on first access and reuses it afterwards, so its in-memory copy
        // persists.
        if (!preferenceCache.containsKey(mid)) {
            preferenceCache[mid] = MatchSessionExtSharedPreference(mid)
        }
        return preferenceCache[mid]?.getSessionEx()
    }

    /**
     * 强制从网络中获取一次
     */
    suspend fun forceGetMatchSessionExt(mid: Long): ChatMatchIntroduceInfo? {
        if (!preferenceCache.containsKey(mid)) {
            preferenceCache[mid] = MatchSessionExtSharedPreference(mid)
        }
        return preferenceCache[mid]
            ?.forceUpdateBottleSessionEx()
            ?.apply {
                // Copies the info's blockStatus onto its member, when a member is present, before
                // returning the info.
                member?.blockStatus = blockStatus
            }
    }
}
