/*
 * Merges review and like notices from MessageRepository into one Any-typed list sorted newest
 * first, and marks all notices read. loadRemote fetches both kinds, merges them through
 * buildNoticeList and reports to an optional listener. NoticeTimeComparator reads createTime from
 * either item type.
 */
package com.live.voicebar.ui.message.notice

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garnenix.us.maga.storage.sqlite.MessageLike
import com.live.voicebar.api.model.OnPageLoadListener
import com.live.voicebar.message.model.MessageRepository
import com.live.voicebar.ui.message.cache.NoticeCountManager
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import unnamed.MessageReview

class NoticeModel : ViewModel() {

    private val repository = MessageRepository()

    fun loadRemote(time: Long, listener: OnPageLoadListener<Any>?) {
        viewModelScope.launch {
            try {
                // The two requests run one after the other. A failure in either of them, or in
                // merging, skips onSuccess and goes to onFailed.
                val messages = repository.loadMessages(time, 80)
                val likes = repository.loadLikes(time, 120)
                val list = buildNoticeList(messages, likes)
                listener?.onSuccess(list, false, 0)
            } catch (e: Throwable) {
                listener?.onFailed(e)
            }
        }
    }

    /**
     * Null lists count as empty. Reviews go in before likes, and because sortWith is stable, a
     * review and a like with equal createTime keep that order.
     */
    private fun buildNoticeList(reviews: List<MessageReview>?, likes: List<MessageLike>?): ArrayList<Any> {
        val notices = arrayListOf<Any>()
        reviews?.forEach { notices.add(it) }
        likes?.forEach { notices.add(it) }
        if (notices.size > 1) {
            notices.sortWith(NoticeTimeComparator())
        }
        return notices
    }

    fun readAllNotice() {
        // MainScope is not tied to this ViewModel, so the update keeps running after the ViewModel
        // is cleared. Counts are cleared only if both read-state updates succeed, and a
        // clearCounts failure is ignored.
        MainScope().launch {
            try {
                repository.updateReadState(1)
                repository.updateLikeReadState(1)
            } catch (e: Throwable) {
                return@launch
            }
            try {
                NoticeCountManager.clearCounts()
            } catch (e: Throwable) {
            }
        }
    }

    // Orders notices newest first.
    class NoticeTimeComparator : Comparator<Any?> {
        override fun compare(first: Any?, second: Any?): Int {
            val secondTime = when (second) {
                is MessageLike -> second.createTime
                is MessageReview -> second.createTime
                else -> 0L
            }
            val firstTime = when (first) {
                is MessageLike -> first.createTime
                is MessageReview -> first.createTime
                else -> 0L
            }
            // Arguments are swapped for descending order, so times 200 and 100 put 200 first.
            // Unknown types count as 0.
            return compareValues(secondTime, firstTime)
        }
    }

}
