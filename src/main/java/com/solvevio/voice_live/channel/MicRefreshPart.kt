/*
 * Collects member ids whose mic positions changed or that need a refresh, and decides whether a
 * refresh should start. Callers feed each change into updateRefreshState, act when it returns
 * true, and call reset once the refresh is done to clear both lists and the refreshing flag.
 */
package com.solvevio.voice_live.channel

import com.solvevio.voice_live.core.utils.SafeList

class MicRefreshPart {

    val posChangedMid: SafeList<Long> by lazy { SafeList<Long>(true) }
    val refreshMid: SafeList<Long> by lazy { SafeList<Long>(true) }

    private var refreshing: Boolean = false

    fun isRefreshing(): Boolean {
        return refreshing
    }

    /**
     * Position-changed ids are recorded before the refreshing check, so they are kept even while a
     * refresh runs. Refresh ids are dropped during a refresh and are not recorded when refreshAll
     * is true. For example, (5, null, 0, null, false) adds 5 to refreshMid and returns true; the
     * same call during a refresh returns false and adds nothing to refreshMid.
     */
    fun updateRefreshState(
        refreshMidId: Long,
        refreshMids: List<Long>?,
        posChangedMidId: Long,
        posChangedMids: List<Long>?,
        refreshAll: Boolean
    ): Boolean {
        if (posChangedMidId > 0) {
            posChangedMid.add(posChangedMidId)
        }
        posChangedMid.addAll(posChangedMids)
        if (isRefreshing()) return false

        if (refreshAll) {
            // Only reset clears this flag, so every later call returns false until then.
            refreshing = true
            return true
        } else {
            if (refreshMidId > 0) {
                refreshMid.add(refreshMidId)
            }
            refreshMid.addAll(refreshMids)
            // Also returns true when only position-changed ids were given.
            return (posChangedMidId > 0 || !posChangedMids.isNullOrEmpty()) || (refreshMidId > 0) || (!refreshMids.isNullOrEmpty())
        }
    }

    fun reset() {
        refreshing = false
        refreshMid.clear()
        posChangedMid.clear()
    }


}
