@file:JvmName("ChannelKt")
@file:OptIn(ObsoleteCoroutinesApi::class)

package androidx.framework.channel

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.ObsoleteCoroutinesApi
import kotlinx.coroutines.channels.BroadcastChannel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch
import unnamed.ChannelEvent

/** The app-wide event bus: every receiver opens its own subscription. */
private val eventBus = BroadcastChannel<ChannelEvent>(Channel.BUFFERED)

fun eventChannel(): BroadcastChannel<ChannelEvent> = eventBus

val eventChannel: BroadcastChannel<ChannelEvent> get() = eventBus

fun bus(): BroadcastChannel<ChannelEvent> = eventBus

fun channel(): BroadcastChannel<ChannelEvent> = eventBus

/** Sends [event] with an optional [tag] to every open receiver. */
fun sendEvent(event: Any, tag: String? = null): Job = ChannelScope().launch {
    eventBus.send(ChannelEvent(event, tag))
}

@JvmName("sendEventOf")
fun Any.sendEvent(tag: String? = null): Job = sendEvent(this, tag)

fun postEvent(event: Any, tag: String? = null): Job = sendEvent(event, tag)

fun post(event: Any, tag: String? = null): Job = sendEvent(event, tag)

@JvmName("postOf")
fun Any.post(tag: String? = null): Job = sendEvent(this, tag)

fun Any.send(tag: String? = null): Job = sendEvent(this, tag)

/**
 * Runs [block] for each event of type [T] whose tag is one of [tags] (any tag when none given)
 * until the owner reaches [lifeEvent].
 */
inline fun <reified T> LifecycleOwner.receiveEvent(
    vararg tags: String? = arrayOf(),
    lifeEvent: Lifecycle.Event = Lifecycle.Event.ON_DESTROY,
    noinline block: suspend CoroutineScope.(event: T) -> Unit
): Job = ChannelScope(this, lifeEvent).launch {
    eventChannel().openSubscription().consumeEach { message ->
        val event = message.event
        if (event is T && (tags.isEmpty() || tags.contains(message.tag))) {
            block(event)
        }
    }
}

/** Like [receiveEvent] without a lifecycle: the receiver lives until its job is cancelled. */
inline fun <reified T> receiveEventHandler(
    vararg tags: String? = arrayOf(),
    noinline block: suspend CoroutineScope.(event: T) -> Unit
): Job = ChannelScope().launch {
    eventChannel().openSubscription().consumeEach { message ->
        val event = message.event
        if (event is T && (tags.isEmpty() || tags.contains(message.tag))) {
            block(event)
        }
    }
}

/**
 * Like [receiveEvent], but events are handed on through LiveData, so [block] runs only while the
 * owner is at least started; the latest event waits until then.
 */
inline fun <reified T> LifecycleOwner.receiveEventLive(
    vararg tags: String? = arrayOf(),
    lifeEvent: Lifecycle.Event = Lifecycle.Event.ON_DESTROY,
    noinline block: suspend CoroutineScope.(event: T) -> Unit
): Job {
    val scope = ChannelScope(this, lifeEvent)
    val liveData = MutableLiveData<T>()
    liveData.observe(this) { scope.launch { block(it) } }
    return scope.launch {
        eventChannel().openSubscription().consumeEach { message ->
            val event = message.event
            if (event is T && (tags.isEmpty() || tags.contains(message.tag))) {
                liveData.value = event
            }
        }
    }
}
