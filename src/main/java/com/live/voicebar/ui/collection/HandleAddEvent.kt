/*
 * Adds or refreshes an item from an AddEvent in this tab's list. Posts must belong to the shown
 * collection and, unless the list is empty, carry a topic with id 0. Drafts always pass here but
 * have that same test stored as their filter. Other data types are ignored.
 */
package com.live.voicebar.ui.collection

import com.live.voicebar.BiTea
import com.live.voicebar.api.entity.Post
import com.live.voicebar.ui.publish.draft.entity.DraftContainer
import unnamed.AddEvent

internal suspend fun CollectionPostFragment.handleAddEvent(event: AddEvent) {
    val data = event.data
    val filter = if (data is Post) {
        //只处理属于本合集的事件
        data.collections.any { it.collectionId == viewModel.collectionState.value?.collectionId }
    } else {
        data is DraftContainer
    }

    // Posts outside this collection and any data that is neither a post nor a draft stop here.
    if (!filter) return

    val willBeAdded = when (data) {
        is Post -> {//判断该post是否满足本tab条件
            val containsTopic = isListEmpty() || data.topics.any { it.id == 0L }
            val containsCollection =
                data.collections.any { it.collectionId == viewModel.collectionState.value?.collectionId }
            containsCollection && containsTopic
        }
        is DraftContainer -> {//为草稿设置过滤条件
            data.filter = {
                val containsTopic = isListEmpty() || it.tags.any { it.id == 0L }
                val containsCollection =
                    it.collList.any { it.collectionId == viewModel.collectionState.value?.collectionId }
                containsCollection && containsTopic
            }
            true
        }
        else -> {
            return
        }
    }

    if (!willBeAdded) {
        return
    }

    // An item already present is refreshed in place, so a repeated event does not add a second
    // row.
    if (adapter.contains(data)) {
        adapter.refreshItem(data)
    } else {
        adapter.addItem(event.position, data)
    }

    if (event.scroll) {
        BiTea.scrollTo(binding.recycler, event.position)
    }
}
