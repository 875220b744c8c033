/*
 * Handles one load-more page of topic search results for the activity by merging its paging state
 * and appending its list to the search adapter.
 */
package com.live.voicebar.ui.publish

import com.live.voicebar.api.entity.Topic
import com.live.voicebar.api.model.PageResult
import unnamed.mergeFrom
import com.scwang.smart.refresh.layout.api.RefreshLayout

internal class TagSelectActivitySetupSearchOnLoadMoreClosure6x1(
    private val refreshLayout: RefreshLayout,
    private val activity: TagSelectActivity
) :
    (PageResult<Topic>?) -> Unit {
    override fun invoke(pageResult: PageResult<Topic>?) {
        if (pageResult != null) {
            activity.pageResultOf().mergeFrom(pageResult)
            activity.searchAdapterOf().appendData(pageResult.list)
        }
        // This runs for a null page too, so loading always ends.
        refreshLayout.finishLoadMore()
    }
}
