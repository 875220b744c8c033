/*
 * Subscribes to the app event channel and passes each ChatEventWrapper payload to the given block,
 * filtered by tag. Payloads of any other type are skipped.
 */
package com.live.voicebar.ui.message

import androidx.framework.channel.eventChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.consumeEach
import unnamed.ChatEventWrapper

class ChatActivityInitActionEventInlinedReceiveEventDefaultClosure(
	private val tags: Array<String>,
	private val block: suspend CoroutineScope.(ChatEventWrapper) -> Unit,
) : suspend (CoroutineScope) -> Unit {

	override suspend fun invoke(scope: CoroutineScope) {
		eventChannel().openSubscription().consumeEach { event ->
			val payload = event.payload
			if (payload is ChatEventWrapper) {
				// An empty tag array accepts every event. Otherwise the tag must be listed: with
				// tags ["a"], an event tagged "b" is dropped.
				if (tags.isEmpty() || tags.contains(event.tag)) {
					block(scope, payload)
				}
			}
		}
	}
}
