/*
 * Shows a container row that holds a nested list of DraftChildHolder rows. Each bind loads
 * unfinished drafts from DraftRepository on the main scope and keeps only those whose draftPost
 * the container's filter accepts. When none remain, the container removes itself from its parent
 * list.
 */
package com.live.voicebar.ui.publish.draft.holder

import android.view.View
import androidx.recyclerview.flow.adapter.FlowAdapter
import androidx.recyclerview.flow.adapter.FlowHolder
import com.live.voicebar.ui.publish.draft.database.DraftRepository
import com.live.voicebar.ui.publish.draft.entity.DraftContainer
import kotlinx.coroutines.launch
import unnamed.AppScopes
import unnamed.LayoutDraftHolderBinding
import unnamed.RecyclerViewHelper

class DraftHolder(view: View) : FlowHolder<DraftContainer>(view) {
    private val binding = LayoutDraftHolderBinding.bind(view)
    private val repository = DraftRepository()
    private val adapter = FlowAdapter.builder().addHolders(DraftChildHolder::class.java).build()

    init {
        // The inner recycler gets a linear layout and the child adapter once per holder, not on
        // every bind.
        RecyclerViewHelper.setupDefaults(RecyclerViewHelper.linearLayout(binding.recycler)).adapter = adapter
    }

    override fun onBind(data: DraftContainer) {
        AppScopes.mainScope().launch {
            val list = repository.getUnfinishedDrafts()
            // When the repository has nothing and when the filter leaves nothing, stale child rows
            // are cleared before the container leaves the outer list.
            if (list.isNullOrEmpty()) {
                adapter.clearAllData()
                parentAdapter.removeItem(data)
                return@launch
            }
            val filter = list.filter { data.filter(it.draftPost) }
            if (filter.isEmpty()) {
                adapter.clearAllData()
                parentAdapter.removeItem(data)
                return@launch
            }
            // Only drafts that pass the filter reach the child adapter, and each is bound by a
            // DraftChildHolder.
            adapter.setData(filter)
        }
    }

    override fun matches(data: DraftContainer) = false
}
