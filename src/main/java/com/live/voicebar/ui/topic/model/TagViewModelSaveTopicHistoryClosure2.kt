/*
 * A suspend function object over a CoroutineScope that, when invoked, saves one Topic under the
 * given key in the view model's search history as a publish-topic search.
 */
package com.live.voicebar.ui.topic.model

import com.live.voicebar.api.entity.Topic
import com.live.voicebar.storage.dao.history.SearchType

import kotlinx.coroutines.CoroutineScope

import unnamed.JsonParser

internal class TagViewModelSaveTopicHistoryClosure2(
    private val value: Topic,
    private val viewModel: TagViewModel,
    private val key: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        //保存历史记录
        val content = JsonParser.get().adapter(Topic::class.java).toJson(value)
        // The scope argument is not used here; only the captured topic, view model and key decide
        // what gets written.
        viewModel.historyRepository.insertSearch(type = SearchType.PublishTopicSearch.value,
            key, content)
    }
}
