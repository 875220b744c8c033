package com.live.voicebar.ui.tabs.nft.follow

import androidx.framework.channel.eventChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.consume
import unnamed.TokenEvent

class FollowTokenFragmentOnViewCreatedInlinedReceiveEventDefaultClosure(
    private val tags: Array<String>,
    private val block: suspend CoroutineScope.(TokenEvent) -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val channel = eventChannel().openSubscription()
        channel.consume { for (channelBody in this) {
            // Bodies whose event is not a TokenEvent are skipped without ending the loop.
            val event = channelBody.event as? TokenEvent ?: continue
            // No tags means every event of this type is accepted
            if (tags.isEmpty() || channelBody.tag in tags) {
                // The block runs inside the loop, so the next body is read only after it returns.
                block.invoke(scope, event)
            }
        } }
    }
}
