/*
 * Result handler that only marks the intent result as consumed and leaves the draft untouched.
 */
package com.live.voicebar.ui.publish

import unnamed.IntentResult

class PublishActivitySetupEventInvokeInlinedDoIntentActionDefaultClosure5x2 : Function1<IntentResult, Unit> {
    override fun invoke(result: IntentResult) {
        result.consume()
    }
}
