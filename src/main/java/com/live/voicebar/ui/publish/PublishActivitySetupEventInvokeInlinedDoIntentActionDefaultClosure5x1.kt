package com.live.voicebar.ui.publish

import com.live.voicebar.api.entity.Collection
import unnamed.IntentResult

/**
 * Reads the picked collection from the result intent and puts it into the draft.
 */
class PublishActivitySetupEventInvokeInlinedDoIntentActionDefaultClosure5x1(private val activity: PublishActivity) : Function1<IntentResult, Unit> {
    override fun invoke(result: IntentResult) {
        // A missing intent or missing collection extra leaves the draft unchanged.
        val collection = result.data?.getParcelableExtra<Collection>("__intent_data")
        if (collection != null) {
            // Only one collection is kept; the picked one replaces any earlier choice.
            activity.draftPost.collList.clear()
            activity.draftPost.collList.add(collection)
            activity.showCollection(collection)
        }
    }
}
