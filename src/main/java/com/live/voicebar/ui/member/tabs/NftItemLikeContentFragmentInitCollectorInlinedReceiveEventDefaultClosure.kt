/*
 * Subscribes to eventChannel and runs block in the caller's scope for each event with an ItemEvent
 * payload and an accepted tag. consume cancels the subscription once the loop ends or throws,
 * including on coroutine cancellation.
 */
package com.live.voicebar.ui.member.tabs

import androidx.framework.channel.eventChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.consume
import unnamed.ItemEvent

class NftItemLikeContentFragmentInitCollectorInlinedReceiveEventDefaultClosure(
    private val tags: Array<String>,
    private val block: suspend CoroutineScope.(ItemEvent) -> Unit,
) : suspend (CoroutineScope) -> Unit {

  // Only ItemEvent payloads are handled; an empty tag list accepts every tag
  override suspend fun invoke(scope: CoroutineScope) {
    eventChannel().openSubscription().consume {
      for (event in this) {
        if (event.payload is ItemEvent) {
          // With tags ["a", "b"], an event tagged "a" runs block and one tagged "c" is skipped.
          if (tags.isEmpty() || tags.contains(event.tag)) {
            scope.block(event.payload as ItemEvent)
          }
        }
      }
    }
  }
}
