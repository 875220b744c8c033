/*
 * Serves the publish page's topic and NFT-collection picker. Network lookups go through a
 * TagRepository that the view model creates itself. Recently picked items are kept as JSON strings
 * in search history, kept apart by SearchType: PublishNFTSearch for collections and
 * PublishTopicSearch for topics. The non-suspending methods launch in viewModelScope and hand
 * their results to a callback, so nothing is delivered once that scope is cancelled.
 */
package com.live.voicebar.ui.topic.model

import androidx.lifecycle.viewModelScope
import com.live.voicebar.api.entity.Collection
import com.live.voicebar.api.entity.Topic
import com.live.voicebar.api.model.PageResult
import com.live.voicebar.api.repository.TagRepository
import com.live.voicebar.storage.dao.history.SearchType
import com.live.voicebar.ui.history.HistoryDBRepository
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.BaseViewModel
import unnamed.JsonParser

class TagViewModel @Inject constructor(
    internal val historyRepository: HistoryDBRepository
) : BaseViewModel() {

    internal val tagRepository = TagRepository()

    /**
     * The callback runs in the same coroutine after the delete returns, so it is skipped if the
     * delete throws or the scope is cancelled.
     */
    fun clearRecentNFTs(function: () -> Unit) {
        viewModelScope.launch {
            historyRepository.deleteSearchHistory(SearchType.PublishNFTSearch.value)
            function()
        }
    }

    /**
     * Like clearRecentNFTs, for the topics picked on the publish page.
     */
    fun clearRecentTags(function: () -> Unit) {
        viewModelScope.launch {
            historyRepository.deleteSearchHistory(SearchType.PublishTopicSearch.value)
            function()
        }
    }

    /**
     * The callback runs on viewModelScope's default dispatcher, which is the main thread.
     */
    fun getPostCollList(result: (List<Collection>) -> Unit) {
        viewModelScope.launch {
            result(tagRepository.getPostCollList())
        }
    }

    fun getRecTags(result: (List<Topic>) -> Unit) {
        viewModelScope.launch {
            result(tagRepository.getRecTags())
        }
    }

    // Stored history entries hold JSON; parse them off the main thread and deliver on the main thread.
    fun getRecentNFTs(result: (List<Collection>) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            historyRepository.querySearchHistory(SearchType.PublishNFTSearch.value)
                .mapNotNull { it.content?.let { content ->
                    JsonParser.get().adapter(Collection::class.java).fromJson(content)
                } }.let {
                    withContext(Dispatchers.Main) {
                        result(it)
                    }
                }
        }
    }

    /**
     * mapNotNull drops entries with null content and entries that parse to null, so the list can
     * be shorter than the stored history. An empty history gives an empty list.
     */
    fun getRecentTags(result: (List<Topic>) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            historyRepository.querySearchHistory(SearchType.PublishTopicSearch.value)
                .mapNotNull { it.content?.let { content ->
                    JsonParser.get().adapter(Topic::class.java).fromJson(content)
                } }.let {
                    withContext(Dispatchers.Main) {
                        result(it)
                    }
                }
        }
    }

    /**
     * It must use the Collection adapter, so that getRecentNFTs can parse the entry back. The
     * caller suspends until the insert finishes on IO.
     */
    suspend fun saveNFTCollHistory(key: String, value: Collection) {
        withContext(Dispatchers.IO) {
            val jsonString = JsonParser.get().adapter(Collection::class.java).toJson(value)
            historyRepository.insertSearch(SearchType.PublishNFTSearch.value, key, jsonString)
        }
    }

    suspend fun saveTopicHistory(key:String, value: Topic) {
        // The caller suspends until the closure finishes on the IO dispatcher.
        withContext(Dispatchers.IO, TagViewModelSaveTopicHistoryClosure2(value, this, key))
    }

    /**
     * The cursor is passed through for paging, and a null page reaches the callback unchanged.
     */
    fun searchNFTs(key: String, cursor: String, result: (PageResult<Collection>?) -> Unit) {
        viewModelScope.launch {
            result(tagRepository.searchNFTs(key, cursor))
        }
    }

    fun searchTags(key: String, cursor: String, result: (PageResult<Topic>?) -> Unit) {
        viewModelScope.launch {
            result(tagRepository.searchTags(key, cursor))
        }
    }
}
