/*
 * Loads the next page of older chat messages from the local store, starting at the count already
 * loaded. It prepends, grouped by time, the messages not already on screen. It also records
 * whether more pages exist and adds the match entry once none remain.
 */
package com.live.voicebar.ui.message

import com.live.voicebar.ui.message.ChatHelper.Companion.groupByTime

import com.live.voicebar.message.entity.ChatMessageData

internal class ChatActivityLoadMoreMessagesClosure(
    private val sessionId: Long,
    private val activity: ChatActivity
) {

    suspend fun run() {
        val pair = ChatHelper.getInstance()
            .getMessageListBySessionIdAndOffset(sessionId, activity.listSize.get())
        val list = pair.first?.toMutableList()
        activity.hasMoreData = pair.second
        activity.matchInfo = activity.fetchMatchInfo()
        // An empty page still stops the load-more animation, and inserts the match entry once no
        // more data remains.
        if (list == null || list.isEmpty()) {
            //没有更多
            activity.mBinding.refreshLayout.finishLoadMore()
            if (!activity.hasMoreData) {
                activity.insertMatchInfo(activity.matchInfo)
            }
            return
        }
        activity.mBinding.refreshLayout.finishLoadMore()
        // listSize is the offset of the next page and grows by the page size before duplicates are
        // removed. For example, 20 loaded plus 15 fetched gives 35.
        activity.listSize.set(activity.listSize.get() + list.size)

        //移除存在的数据
        if (list.isNotEmpty()) {
            activity.flowAdapter.allItems()?.forEach { itMsgInUI ->
                list.removeIf { itLoadMore -> itMsgInUI is ChatMessageData && itMsgInUI.msgId == itLoadMore.msgId }
            }
        }

        list.groupByTime().takeIf { it.isNotEmpty() }?.let {
            activity.flowAdapter.insertData(0, it)
        }
        if (!activity.hasMoreData) {
            activity.insertMatchInfo(activity.matchInfo)
        }
    }

}
