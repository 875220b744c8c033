package com.live.voicebar.ui.topic.model

import android.app.Activity
import com.live.voicebar.api.entity.Post
import com.live.voicebar.api.entity.Topic
import com.live.voicebar.api.exception.APIException
import com.live.voicebar.ktx.showErrorToast
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import unnamed.BaseViewModel
import unnamed.LoadResult
import unnamed.isFollowed

/**
 * The topic page's state, shared by the page and its two post tabs: the topic, the selected tab
 * (0 hot, 1 new) and the posts loaded for each tab. Sort type 1 lists hot posts, 2 new ones; each
 * keeps its own paging cursor and its own posts.
 */
class TopicViewModel @Inject constructor(private val repository: TopicRepository) : BaseViewModel() {

    var topic: Topic? = null

    val topicId: Long get() = topic?.id ?: 0L

    val tabIndex = AtomicInteger(0)

    private val hotPosts = MutableStateFlow<LoadResult<List<Post>>?>(null)
    private val newPosts = MutableStateFlow<LoadResult<List<Post>>?>(null)

    /** The posts loaded for the tab with [sortType]. */
    fun posts(sortType: Int) = if (sortType == 2) newPosts else hotPosts

    private val hotCursor = AtomicReference("")
    private val newCursor = AtomicReference("")

    /** Reloads the topic from the server; [refresh] also starts both tabs' paging over. */
    suspend fun loadTopic(refresh: Boolean) {
        if (topicId <= 0L) return
        if (refresh) {
            hotCursor.set("")
            newCursor.set("")
        }
        try {
            topic = repository.topicDetail(topicId).topic
        } catch (e: Exception) {
            e.printStackTrace()
            if (e is APIException) e.showErrorToast()
        }
    }

    /** Loads the selected tab's posts: its first page, or with [loadMore] its next one. */
    suspend fun loadTabContent(loadMore: Boolean) {
        loadPosts(if (tabIndex.get() == 1) 2 else 1, loadMore)
    }

    /** Loads the next page of the tab with [sortType]. */
    suspend fun post(sortType: Int) {
        loadPosts(sortType, true)
    }

    private suspend fun loadPosts(sortType: Int, loadMore: Boolean) {
        val cursorRef = if (sortType == 2) newCursor else hotCursor
        val isRefresh = !loadMore
        val cursor = if (isRefresh) "" else cursorRef.get()
        try {
            val page = if (sortType == 2) {
                repository.topicDetailNewList(topicId, cursor)
            } else {
                repository.topicDetailHotList(topicId, cursor)
            }
            cursorRef.set(page.cursor ?: "")
            val list = page.list
            posts(sortType).value = if (list.isNullOrEmpty()) LoadResult.Empty(isRefresh) else LoadResult.Success(isRefresh, list)
        } catch (e: Exception) {
            e.printStackTrace()
            posts(sortType).value = LoadResult.Error(isRefresh, e)
        }
    }

    /**
     * Follows the topic, or cancels the follow when it is followed already; the cached topic's
     * attStatus becomes 1 after a follow and 2 after a cancel. Returns whether the request went through.
     */
    suspend fun followTopic(activity: Activity): Boolean {
        val current = topic ?: return false
        return if (!isFollowed(current)) {
            repository.topicFollow(current.id).also { if (it) current.attStatus = 1 }
        } else {
            unfollowTopic()
        }
    }

    suspend fun unfollowTopic(): Boolean {
        val current = topic ?: return false
        return repository.topicFollowCancel(current.id).also { if (it) current.attStatus = 2 }
    }
}
