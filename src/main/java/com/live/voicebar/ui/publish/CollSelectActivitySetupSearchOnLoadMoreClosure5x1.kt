/*
 * Handles one load-more result for the search list by merging a non-null page into the activity's
 * resultPage and appending its list to searchAdapter.
 */
package com.live.voicebar.ui.publish

import com.live.voicebar.api.entity.Collection
import com.live.voicebar.api.model.PageResult

import com.scwang.smart.refresh.layout.api.RefreshLayout
import unnamed.mergeFrom

internal class CollSelectActivitySetupSearchOnLoadMoreClosure5x1(
    private val refreshLayout: RefreshLayout,
    private val activity: CollSelectActivity,
) : Function1<PageResult<Collection>?, Unit> {

    override fun invoke(data: PageResult<Collection>?) {
        data?.let {
            activity.resultPage.mergeFrom(data)
            activity.searchAdapter.appendData(data.list)
        }
        // Runs even when data is null, so the load-more state always ends.
        refreshLayout.finishLoadMore()
    }
}
