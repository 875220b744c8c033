/*
 * Subscribes to the shared event channel and passes CountEvent items with a matching tag to block.
 * Each match is posted into a fresh EventLiveData observed by receiver. Its observer,
 * ReceiveEventLive4Launcher, launches block in scope.
 */
package com.live.voicebar.event

import androidx.framework.channel.ChannelScope
import androidx.framework.channel.eventChannel
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.consume
import unnamed.CountEvent
import unnamed.EventLiveData

/**
 * @desc 事件订阅
 */
class FlowObserverObserveLambdaInlinedReceiveEventLiveDefaultClosure0x4(
    private val tags: Array<out String>,
    private val receiver: LifecycleOwner,
    private val scope: ChannelScope,
    private val block: suspend CoroutineScope.(data: Any?) -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(parentScope: CoroutineScope) {
        // consume cancels the subscription when the loop ends, throws or is cancelled.
        eventChannel().openSubscription().consume { for (item in this) {
            val channel = item.event()

            // Only CountEvent payloads pass; other events on the shared channel are skipped.
            if (channel !is CountEvent) {
                continue
            }

            // No tags means every tag passes. Otherwise the item's tag must be one of the tags.
            if (tags.isNotEmpty()) {
                if (!tags.contains(item.tag())) {
                    continue
                }
            }


            val observable = EventLiveData<Any>()
            // The observer is attached before postValue, so this event is the value it gets.
            observable.observe(receiver, ReceiveEventLive4Launcher(scope,block))
            observable.postValue(channel)
        } }
    }
}
