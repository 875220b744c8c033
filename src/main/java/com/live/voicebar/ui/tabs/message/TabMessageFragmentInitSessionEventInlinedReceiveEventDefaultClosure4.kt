/*
 * Suspending consumer that subscribes to the shared event channel and hands each SessionStateEvent
 * whose tag passes the filter to the block, with the scope.
 */
package com.live.voicebar.ui.tabs.message

import androidx.framework.channel.eventChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.consume
import unnamed.SessionStateEvent

class TabMessageFragmentInitSessionEventInlinedReceiveEventDefaultClosure4(
  private val tags: Array<out String>,
  private val block: suspend (CoroutineScope, Any?) -> Unit
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    // Other event types are read and dropped, not left in the channel.
    eventChannel().openSubscription().consume { for (message in this) {
      // An empty tags array accepts any tag; otherwise the tag must match one entry.
      if (message.event is SessionStateEvent && (tags.isEmpty() || tags.contains(message.tag))) {
        block(scope, message.event)
      }
    } }
  }
}
