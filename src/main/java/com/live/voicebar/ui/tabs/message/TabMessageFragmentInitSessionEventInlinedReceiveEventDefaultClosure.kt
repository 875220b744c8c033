/*
 * Suspending consumer that subscribes to the shared event channel and hands each SessionReadEvent
 * whose tag passes the filter to the block, with the scope.
 */
package com.live.voicebar.ui.tabs.message

import androidx.framework.channel.eventChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.consume
import unnamed.SessionReadEvent

class TabMessageFragmentInitSessionEventInlinedReceiveEventDefaultClosure(
  private val tags: Array<out String>,
  private val block: suspend (CoroutineScope, Any?) -> Unit
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    // consume cancels the subscription when the loop ends or throws.
    eventChannel().openSubscription().consume { for (message in this) {
      // An empty tags array accepts any tag; otherwise the tag must match one entry.
      if (message.event is SessionReadEvent && (tags.isEmpty() || tags.contains(message.tag))) {
        block(scope, message.event)
      }
    } }
  }
}
