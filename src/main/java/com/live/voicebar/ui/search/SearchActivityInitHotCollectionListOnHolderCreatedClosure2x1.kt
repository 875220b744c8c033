/*
 * Click handler that opens the topic detail screen for the topic held by a recommended-tag row,
 * with the search activity as context.
 */
package com.live.voicebar.ui.search

import android.view.View
import com.live.voicebar.ui.publish.holder.RecTagHolder
import com.live.voicebar.ui.topic.TopicDetailActivity

internal class SearchActivityInitHotCollectionListOnHolderCreatedClosure2x1(
    private val activity: SearchActivity,
    private val holder: RecTagHolder,
) : (View) -> Unit {

    override fun invoke(view: View) {
        TopicDetailActivity.openByTopic(activity, holder.data)
    }
}
