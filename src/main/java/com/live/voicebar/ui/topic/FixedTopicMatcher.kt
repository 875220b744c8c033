/*
 * Matches a draft post when any of its tags has an id equal to the view model's current topic id.
 * A post with no tags never matches.
 */
package com.live.voicebar.ui.topic

import com.live.voicebar.ui.publish.draft.entity.DraftPost

internal class FixedTopicMatcher(
    private val fragment: TopicPostFragment,
) : Function1<DraftPost, Boolean> {
    override fun invoke(draftPost: DraftPost): Boolean {
        val fixTag = draftPost.tags
            .find {
                it.id == fragment.viewModel.topicId
            }
        return fixTag != null
    }
}
