/*
 * Subscribes to the shared event channel and runs block for PublishEvent items whose tag matches.
 * Each matching event goes into a new EventLiveData that is observed by receiver and hands it on
 * to the 0x2x1 observer. The loop runs until the channel closes or the coroutine is cancelled.
 */
package com.live.voicebar.event

import androidx.framework.channel.ChannelScope
import androidx.framework.channel.eventChannel
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineScope
import unnamed.EventLiveData
import unnamed.PublishEvent

/**
 * @desc 事件订阅
 */
class FlowObserverObserveLambdaInlinedReceiveEventLiveDefaultClosure0x2(
    private val tags: Array<out String>,
    private val receiver: LifecycleOwner,
    private val scope: ChannelScope,
    private val block: suspend CoroutineScope.(data: Any?) -> Unit,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(parentScope: CoroutineScope) {
        val subscription = eventChannel().openSubscription()
        try {
            for (item in subscription) {
                val channel = item.event()

                // Only PublishEvent payloads pass; other events on the shared channel are skipped.
                if (channel !is PublishEvent) {
                    continue
                }

                // An empty tags array accepts every tag. With tags ["a"], an item tagged "b" is
                // skipped.
                if (tags.isNotEmpty()) {
                    if (!tags.contains(item.tag())) {
                        continue
                    }
                }


                val observable = EventLiveData<Any>()
                // The observer is registered before postValue, so the value posted next reaches
                // it.
                observable.observe(receiver, FlowObserverObserveLambdaInlinedReceiveEventLiveDefaultClosure0x2x1(scope, block))
                observable.postValue(channel)
            }
        } finally {
            // The subscription is cancelled on normal exit, on exception and on coroutine
            // cancellation, so the channel does not keep a dead subscriber.
            subscription.cancel()
        }
    }
}
