/*
 * Loads an older page of a session's history, removes messages the adapter already shows, and puts
 * the rest at the top of the list.
 */
package com.live.voicebar.ui.message

import com.live.voicebar.message.entity.ChatMessageData
import kotlinx.coroutines.CoroutineScope

class ChatV2ActivityLoadMoreMessagesClosure(
    private val sessionId: Long,
    private val activity: ChatV2Activity,
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The loaded count is the offset into history; the refresh indicator stops even on a null
        // result.
        val loadMoreMessages = ChatHelper.getInstance().queryHistoryMessages(sessionId, activity.getLoadedCount().get())?.toMutableList()
        activity.binding.refreshLayout.finishRefresh()
        if (loadMoreMessages == null) return
        // The count grows by the full page before duplicates are removed. For example, offset 20
        // with 10 returned, 3 of them already shown, moves the count to 30 and prepends 7.
        activity.getLoadedCount().addAndGet(loadMoreMessages.size)
        if (loadMoreMessages.isNotEmpty()) {
            // 去掉界面上已有的消息
            activity.getAdapter().data?.forEach { item ->
                loadMoreMessages.removeIf { itLoadMore ->
                    item is ChatMessageData && item.msgId == itLoadMore.msgId
                }
            }
        }
        // Index 0 places the older messages above the current ones, and an empty converted list
        // adds nothing.
        ChatHelper.toAdapterItems(loadMoreMessages)?.takeIf { it.isNotEmpty() }?.apply {
            activity.getAdapter().addData(0, this)
        }
    }
}
