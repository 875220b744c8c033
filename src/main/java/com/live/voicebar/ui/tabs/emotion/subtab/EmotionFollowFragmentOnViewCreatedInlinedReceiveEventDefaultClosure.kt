/*
 * Subscribes to the app-wide event channel and passes each FollowChangedEvent whose tag matches to
 * a suspend callback, which runs with the caller's scope.
 */
package com.live.voicebar.ui.tabs.emotion.subtab

import androidx.framework.channel.eventChannel
import com.live.voicebar.event.FollowChangedEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.consume

/**
 * 关注变更事件接收器：遍历事件通道，根据标签过滤后将 [FollowChangedEvent] 分发给回调。
 */
class EmotionFollowFragmentOnViewCreatedInlinedReceiveEventDefaultClosure(
    private val tags: Array<String>,
    private val block: suspend CoroutineScope.(FollowChangedEvent) -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // consume cancels the subscription when the loop ends or throws, so the loop suspends
        // until the channel closes or the coroutine is cancelled.
        eventChannel().openSubscription().consume { for (message in this) {
            // Messages carrying other event types are skipped.
            if (message.event is FollowChangedEvent) {
                // 未指定标签时接收全部事件
                if (tags.isEmpty() || tags.contains(message.tag)) {
                    // The callback runs inside the loop, so the next message waits until this call
                    // returns.
                    block(scope, message.event as FollowChangedEvent)
                }
            }
        } }
    }
}
