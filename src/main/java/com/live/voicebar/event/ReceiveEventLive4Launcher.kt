/*
 * Observer callback that starts the suspend block in scope for each delivered value. invoke
 * returns without waiting for block.
 */
package com.live.voicebar.event

import androidx.framework.channel.ChannelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * @desc 收到事件后在 scope 中启动 block
 */
@PublishedApi
internal class ReceiveEventLive4Launcher(private val scope: ChannelScope, private val block: suspend CoroutineScope.(data: Any?) -> Unit) : (Any) ->
    Unit {
    override fun invoke(data: Any) {
        // Each call launches its own coroutine.
        scope.launch {
            block(data)
        }
    }
}
