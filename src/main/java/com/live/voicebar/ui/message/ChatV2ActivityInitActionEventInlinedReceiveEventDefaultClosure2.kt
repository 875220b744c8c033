/*
 * Subscribes to the app bus and hands each ChatMessageEvent to block in the given scope. Only
 * events whose tag is listed in tags are passed on, or every such event when tags is empty.
 */
package com.live.voicebar.ui.message

import androidx.framework.channel.bus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.consume
import unnamed.ChatMessageEvent

class ChatV2ActivityInitActionEventInlinedReceiveEventDefaultClosure2(
    private val tags: Array<String>,
    private val block: suspend CoroutineScope.(Any) -> Unit,
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The loop suspends until the subscription closes, and consume cancels the subscription
        // when the loop ends or throws.
        bus().openSubscription().consume { for (rp in this) {
            val event = rp.event
            if (event !is ChatMessageEvent) {
                continue
            }
            // 未指定标签时接收全部事件
            if (tags.isEmpty() || tags.contains(rp.tag)) {
                block.invoke(scope, event)
            }
        } }
    }
}
