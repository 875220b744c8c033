/*
 * Listens on the app event channel and runs the given block for each ChatEvent payload whose tag
 * passes the filter. An empty tag array lets all tags through.
 */
package com.live.voicebar.ui.message

import androidx.framework.channel.eventChannel
import kotlinx.coroutines.CoroutineScope
import unnamed.ChatEvent

class ChatActivityInitActionEventInlinedReceiveEventDefaultClosure2(
	private val tags: Array<String>,
	private val block: suspend CoroutineScope.(ChatEvent) -> Unit,
) : suspend (CoroutineScope) -> Unit {

	override suspend fun invoke(scope: CoroutineScope) {
		val subscription = eventChannel().openSubscription()
		try {
			for (event in subscription) {
				val payload = event.payload
				if (payload is ChatEvent) {
					if (tags.isEmpty() || tags.contains(event.tag)) {
						block(scope, payload)
					}
				}
			}
		} finally {
			// Cancelling in finally releases the subscription even when the block throws or the
			// coroutine is cancelled.
			subscription.cancel()
		}
	}
}
