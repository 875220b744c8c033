/*
 * Acts as the MaskMatchCancelEvent handler with an empty body, so a received cancel event changes
 * no state and triggers nothing.
 */
package com.zentafen.match

import kotlinx.coroutines.CoroutineScope
import unnamed.MaskMatchCancelEvent

// Deliberately ignores the event.
internal class MaskVoiceMatchActivityInitReceiverClosure2 : suspend (CoroutineScope, MaskMatchCancelEvent) -> Unit {
    override suspend fun invoke(scope: CoroutineScope, event: MaskMatchCancelEvent) {
    }
}
