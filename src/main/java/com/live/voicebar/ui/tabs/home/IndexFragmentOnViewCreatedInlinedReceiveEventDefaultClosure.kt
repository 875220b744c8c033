/*
 * Subscribes to the event channel and runs the block in the given scope for each
 * FollowChangedEvent whose tag matches. Because the subscription is consumed, it is cancelled when
 * the loop ends or the block throws.
 */
package com.live.voicebar.ui.tabs.home

import androidx.framework.channel.eventChannel
import com.live.voicebar.event.FollowChangedEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.consume

class IndexFragmentOnViewCreatedInlinedReceiveEventDefaultClosure(
    private val tags: Array<String>,
    private val block: suspend CoroutineScope.(FollowChangedEvent) -> Unit,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // 逐个接收事件，只处理关注变化事件
        eventChannel().openSubscription().consume { for (notice in this) {
            if (notice.event is FollowChangedEvent) {
                // 如果没有指定标记，则处理所有标记
                if (tags.isEmpty() || tags.contains(notice.tag)) {
                    // The block runs inside the loop, so the next notice is received only after it
                    // returns; tags ["a"] skips a notice tagged "b".
                    block(scope, notice.event as FollowChangedEvent)
                }
            }
        } }
    }
}
