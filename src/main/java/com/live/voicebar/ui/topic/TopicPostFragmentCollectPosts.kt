/*
 * Only sort type 2 collects the second-sort flow, and any other value collects the first-sort
 * flow. Collection suspends while the flow runs.
 */
package com.live.voicebar.ui.topic

internal suspend fun TopicPostFragment.collectPosts() {
    val flow = when (sortTypeOf(this)) {
        2 -> viewModelOf(this).secondSortPostsFlow()
        else -> viewModelOf(this).firstSortPostsFlow()
    }
    flow.collect(TopicPostsCollector(this))
}
