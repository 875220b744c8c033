package com.live.voicebar.ui.token

import com.live.voicebar.ui.publish.draft.entity.DraftPost

// True when the draft carries the topic this view model is showing.
internal fun TokenPostFragment.isTopicSelected(draftPost: DraftPost): Boolean {
    // Topic id is widened to Long so it compares equal to tag ids; an empty tag list gives false.
    return draftPost.tags.any { it.id == viewModel.topicId }
}
