/*
 * Prefetches live-room status for users near the scroll position. windowAround cuts a list down to
 * at most 28 items around the current index, and collectPostUserIds or collectSessionUserIds turn
 * those items into member ids. The preFetch methods then pass the ids to
 * LiveInRoomMgr.fetchStatusByMidList. Any throw inside windowAround, including one from a null
 * list, yields null, so nothing is fetched.
 */
package unnamed

import android.util.Log
import com.live.voicebar.api.entity.Post
import com.live.voicebar.initializer.logger
import com.live.voicebar.message.entity.SessionData
import com.live.voicebar.ui.member.model.livestatus.LiveInRoomMgr
import java.util.concurrent.CopyOnWriteArrayList

object PreloadWindow {

    private const val TAG = "跟房-滚动源"
    private const val MAX_WINDOW_SIZE = 28


    /**
     * Lists of 28 or fewer items are copied whole. Longer lists get a 28-item slice centred on
     * currentPosition and pushed back inside the ends: with 100 items, position 50 gives 36 to 63,
     * position 5 gives 0 to 27 and position 95 gives 72 to 99.
     */
    fun <T> windowAround(currentPosition: Int, list: List<T>?): List<T>? {
        try {
            val realList = ArrayList<T>()
            if (list!!.size <= MAX_WINDOW_SIZE) {
                for ((index, t) in list.withIndex()) {
                    realList.add(t)
                }
            } else {
                var centerPosition = currentPosition
                var startIndex: Int
                var endIndex: Int
                if (list.isNotEmpty() && list.size > MAX_WINDOW_SIZE) {
                    startIndex = centerPosition - MAX_WINDOW_SIZE / 2
                    endIndex = centerPosition + MAX_WINDOW_SIZE / 2
                    if (startIndex < 0) {
                        startIndex = 0
                    }
                    if (endIndex - startIndex < MAX_WINDOW_SIZE) {
                        // Only reached when startIndex was clamped to 0, so this makes the window
                        // run from 0 until 28.
                        endIndex = MAX_WINDOW_SIZE - startIndex
                    }
                    if (endIndex > list.size) {
                        endIndex = list.size
                    }

                    // 如果从结束的列表，窗口不够，从起始位置移动窗口
                    if (endIndex - startIndex < MAX_WINDOW_SIZE && startIndex > 0) {
                        // Shifts the start back by the shortfall at the end: position 95 of 100
                        // gives 81 to 100, which is 9 short, so the start becomes 72.
                        startIndex -= MAX_WINDOW_SIZE - (endIndex - startIndex)
                    }
                    if (startIndex < 0) {
                        startIndex = 0
                    }
                } else {
                    startIndex = -1
                    endIndex = -1
                }
                var fullList = CopyOnWriteArrayList(list)
                if (fullList.size > MAX_WINDOW_SIZE && startIndex != -1 && endIndex != -1 &&
                    startIndex >= 0 && endIndex <= fullList.size && startIndex < endIndex
                ) {
                    // Turns centerPosition into the current index within the slice; here it is
                    // only logged.
                    centerPosition -= startIndex
                    logger.log(
                        "IndexViewModel",
                        "currentPositon is 【${currentPosition}】 total size is【${fullList.size}】" +
                                "subStart is【$startIndex】subEnd is【$endIndex】realyPosition is 【$centerPosition】"
                    )
                    fullList = CopyOnWriteArrayList(fullList.subList(startIndex, endIndex))
                }
                // If the slice checks above fail, this still caps the copy at the first 28 items
                // of the full list.
                val finalSize = fullList.size.coerceAtMost(MAX_WINDOW_SIZE)
                for (index in 0 until (finalSize)) {
                    val preloadItem = fullList[index]
                    realList.add(preloadItem)
                }
                return realList
            }
            return realList
        } catch (t: Throwable) {
            return null
        }
    }


    /**
     * Returns null for a null list. Null posts and posts without a member are skipped, and
     * duplicate ids are kept in list order.
     */
    fun collectPostUserIds(postList: List<Post?>?): List<Long>? {
        Log.d(TAG, "call calculateMidList: preload size ${postList?.size}")
        if (postList == null) return null
        val userIds = ArrayList<Long>()
        for (post in postList) {
            if (post == null) continue
            val member = post.member ?: continue
            userIds.add(member.memberId)
        }
        return userIds
    }

    fun collectSessionUserIds(postList: List<SessionData?>?): List<Long>? {
        Log.d(TAG, "call calculateMidList: preload size ${postList?.size}")
        if (postList == null) return null
        val userIds = ArrayList<Long>()
        for (post in postList) {
            if (post == null) continue
            val otherUser = post.otherUser
            userIds.add(otherUser.memberId)
        }
        return userIds
    }

    fun preFetchPosts(currentPosition: Int, list: List<Post>) {
        Log.d(TAG, "call preFetchInRoomStatus: cur pos: $currentPosition  list size: ${list.size}")
        // A null result from windowAround passes through collectPostUserIds as null, and the fetch
        // is skipped.
        val ids = collectPostUserIds(windowAround(currentPosition, list))
        if (ids != null) {
            LiveInRoomMgr.fetchStatusByMidList(ids)
        }
    }

    fun preFetchSessions(currentPosition: Int, list: List<SessionData>) {
        Log.d(TAG, "call preFetchInRoomStatus: cur pos: $currentPosition  list size: ${list.size}")
        // Same flow as preFetchPosts, but each session contributes its otherUser's member id.
        val ids = collectSessionUserIds(windowAround(currentPosition, list))
        if (ids != null) {
            LiveInRoomMgr.fetchStatusByMidList(ids)
        }
    }

}
