/*
 * Copies a match-result event's result into a given Intent under the "__intent_data" extra key.
 */
package com.zentafen.match

import android.content.Intent
import unnamed.MaskVoiceMatchResultEvent

internal class MaskVoiceMatchActivityInitReceiverClosure1x1(private val event: MaskVoiceMatchResultEvent) : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        intent.putExtra("__intent_data", event.result)
    }
}
