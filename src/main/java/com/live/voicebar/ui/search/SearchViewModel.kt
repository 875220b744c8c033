package com.live.voicebar.ui.search

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.live.voicebar.api.entity.BitToken
import com.live.voicebar.api.entity.Collection
import com.live.voicebar.api.entity.Topic
import com.live.voicebar.api.model.OnPageLoadListener
import com.live.voicebar.api.model.PageResult
import com.live.voicebar.api.repository.SearchRepository
import kotlinx.coroutines.launch

/**
 * The search screen's shared model: each result tab searches a key from the first page and loads
 * its next pages from the cursor of the last page it got.
 */
class SearchViewModel : ViewModel() {

    private val repository = SearchRepository()

    /** The next-page cursor of each tab. */
    private val cursors = HashMap<String, String>()

    private fun <T> loadPage(
        tab: String,
        key: String,
        append: Boolean,
        listener: OnPageLoadListener<T>,
        call: suspend (String, String) -> PageResult<out T>?
    ) {
        viewModelScope.launch {
            try {
                val result = call(key, if (append) cursors[tab] ?: "" else "")
                cursors[tab] = result?.cursor ?: ""
                listener.onSuccess(result?.list.orEmpty().toMutableList(), append, -1, (result?.total ?: 0).toLong())
            } catch (e: Throwable) {
                e.printStackTrace()
                listener.onFailed(e)
            }
        }
    }

    fun searchTopics(key: String, listener: OnPageLoadListener<Any>) =
        loadPage("topic", key, false, listener, repository::getTopicList)

    fun refreshTopics(key: String, listener: OnPageLoadListener<Any>) =
        loadPage("topic", key, true, listener, repository::getTopicList)

    fun searchMembers(key: String, listener: OnPageLoadListener<Any>) =
        loadPage("member", key, false, listener, repository::getMemberList)

    fun loadMoreMembers(key: String, listener: OnPageLoadListener<Any>) =
        loadPage("member", key, true, listener, repository::getMemberList)

    fun search(key: String, listener: OnPageLoadListener<Any>) =
        loadPage("post", key, false, listener, repository::getPostList)

    fun load(key: String, listener: OnPageLoadListener<Any>) =
        loadPage("post", key, true, listener, repository::getPostList)

    @JvmName("searchCollections")
    fun search(key: String, listener: OnPageLoadListener<Collection>) =
        loadPage("collection", key, false, listener, repository::getCollectionList)

    fun refresh(key: String, listener: OnPageLoadListener<Collection>) =
        loadPage("collection", key, true, listener, repository::getCollectionList)

    fun searchTokens(key: String, listener: OnPageLoadListener<BitToken>) =
        loadPage("token", key, false, listener, repository::getSearchTokenList)

    fun refreshTokens(key: String, listener: OnPageLoadListener<BitToken>) =
        loadPage("token", key, true, listener, repository::getSearchTokenList)

    /** The recommended topics shown under the search box; empty when they can't be loaded. */
    suspend fun loadHotCollections(): List<Topic> = try {
        repository.getTopicRec().list.orEmpty()
    } catch (e: Throwable) {
        e.printStackTrace()
        emptyList()
    }

    /** The topics the home search bar rolls through as hints; empty when they can't be loaded. */
    suspend fun loadRecommendTopics(): List<Topic> = try {
        repository.getSearchMarqueeTopicRec().list.orEmpty()
    } catch (e: Throwable) {
        e.printStackTrace()
        emptyList()
    }
}
