package com.live.voicebar.ui.publish

import unnamed.DraftEntity

/**
 * Drops the draft the page was opened from, once its content is on the page.
 */
internal class PublishActivityTryLoadDraftDropDraftClosure(
    private val activity: PublishActivity,
    private val draft: DraftEntity?,
) : () -> Unit {
    override fun invoke() {
        activity.draftViewModel.removeDraft(draft)
    }
}
