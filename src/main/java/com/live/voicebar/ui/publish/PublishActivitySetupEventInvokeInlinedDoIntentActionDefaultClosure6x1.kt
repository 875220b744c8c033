package com.live.voicebar.ui.publish

import com.live.voicebar.api.entity.Topic
import unnamed.IntentResult

/**
 * Reads the picked topic from the result intent and puts it into the draft.
 */
class PublishActivitySetupEventInvokeInlinedDoIntentActionDefaultClosure6x1(private val activity: PublishActivity) : Function1<IntentResult, Unit> {
    override fun invoke(result: IntentResult) {
        // A missing intent or missing topic extra leaves the draft unchanged.
        val topic = result.data?.getParcelableExtra<Topic>("__intent_data")
        if (topic != null) {
            // Only one topic is kept; the picked one replaces any earlier choice.
            activity.draftPost.tags.clear()
            activity.draftPost.tags.add(topic)
            activity.showTopic(topic)
        }
    }
}
