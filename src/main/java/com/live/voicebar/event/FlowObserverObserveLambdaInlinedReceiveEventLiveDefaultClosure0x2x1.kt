/*
 * Wraps a suspending block as a plain (Any?) -> Unit callback, launching a new coroutine in the
 * given ChannelScope for every event it receives.
 */
package com.live.voicebar.event

import androidx.framework.channel.ChannelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class FlowObserverObserveLambdaInlinedReceiveEventLiveDefaultClosure0x2x1(
    val coroutineScope: ChannelScope,
    val block: suspend CoroutineScope.(Any?) -> Unit
) : (Any?) -> Unit {

    override fun invoke(event: Any?) {
        coroutineScope.launch {
            block(event)
        }
    }
}
