/*
 * Loads posts through the shared view model for sort type 1 or 2. Any other value loads nothing,
 * but finishLoad still runs.
 */
package com.live.voicebar.ui.topic

internal suspend fun TopicPostFragment.loadPosts() {
    when (sortTypeOf(this)) {
        1 -> {
            sharedViewModelOf(this).loadFirstSortPosts()
        }

        2 -> {
            sharedViewModelOf(this).loadSecondSortPosts()
        }
    }
    bindingOf(this).contentView.finishLoad()
}
