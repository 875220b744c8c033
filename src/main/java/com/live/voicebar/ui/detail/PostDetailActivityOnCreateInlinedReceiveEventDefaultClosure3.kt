/*
 * Subscribes to the event channel and calls block for every PostRefreshEvent whose tag matches
 * tags; an empty tags array matches all tags.
 */
package com.live.voicebar.ui.detail

import androidx.framework.channel.eventChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.consume
import unnamed.PostRefreshEvent

/**
 * 接收 PostRefreshEvent，tags 为空时不按 tag 过滤
 */
class PostDetailActivityOnCreateInlinedReceiveEventDefaultClosure3(
    private val tags: Array<String>,
    private val block: suspend CoroutineScope.(PostRefreshEvent) -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        eventChannel().openSubscription().consume { for (message in this) {
            // Messages of other event types are read and dropped, and they do not end the loop.
            if (message.event is PostRefreshEvent) {
                // With no tags given, every PostRefreshEvent passes through.
                if (tags.isEmpty() || message.tag in tags) {
                    block(scope, message.event as PostRefreshEvent)
                }
            }
        } }
    }
}
