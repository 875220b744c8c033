/*
 * Gathers events from network changes, ListEvent broadcasts, a publish channel and, optionally,
 * draft channels into one pending list, which it publishes as a LiveData value. observe ties each
 * source to the owner's lifecycle, and every source passes through appendEvents, which sorts under
 * a lock and posts a snapshot. setValue delivers a snapshot, drops those exact instances from the
 * pending list, then resets the value to null.
 */
package com.live.voicebar.event

import androidx.framework.channel.ChannelScope
import androidx.framework.channel.receiveEventLive
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.live.voicebar.api.receiver.NetworkType
import com.live.voicebar.ui.publish.draft.database.DraftRepository
import com.live.voicebar.ui.publish.draft.entity.DraftContainer
import kotlinx.coroutines.launch
import unnamed.ContainerEvent
import unnamed.Event
import unnamed.EventLiveData
import unnamed.ListEvent
import unnamed.NetworkMonitor
import unnamed.PublishEvent

class FlowObserver(internal val dispatchDraftEvent: Boolean = false) : EventLiveData<List<Event>?>() {

    internal val draftRepository = DraftRepository()

    /**
     * Undelivered events, guarded by their own monitor because appendEvents may run on any thread
     * while setValue removes delivered items.
     */
    private val pendingEvents = mutableListOf<Event>()

    /**
     * One shared instance, so the register call in observe and the unregister call in
     * removeObserver refer to the same listener.
     */
    private val networkListener = object : NetworkMonitor.Listener {
        override fun onNetworkChanged(netStatus: NetworkType) {
            // 在此进行网络状态的监听
            if (netStatus > NetworkType.NONE) {
                appendEvents(Event(8, -1, Unit))
            }
        }
    }

    /**
     * Each call registers the network listener (the monitor keeps it once) and opens new channel
     * scopes, so repeated observe calls deliver duplicate events. The listener is released when
     * the last observer is removed, as its owner is destroyed.
     */
    override fun observe(owner: LifecycleOwner, observer: Observer<in List<Event>?>) {
        super.observe(owner, observer)
        NetworkMonitor.register(networkListener)
        owner.receiveEventLive<ListEvent> {
            appendEvents(Event(2, -1, it.data))
        }

        // Ending the scope at ON_DESTROY stops this receiving coroutine together with its owner.
        val publishScope = ChannelScope(owner, Lifecycle.Event.ON_DESTROY)
        publishScope.launch(
            block = FlowObserverObserveLambdaInlinedReceiveEventLiveDefaultClosure0x2(
                emptyArray(), owner, publishScope
            ) { event ->
                appendEvents(Event(4, -1, (event as PublishEvent).data))
            }
        )
        // Draft channels are wired only when the observer was built with dispatchDraftEvent set.
        if (dispatchDraftEvent) {
            val containerScope = ChannelScope(owner, Lifecycle.Event.ON_DESTROY)
            // Both events go in one appendEvents call, so they are sorted and posted in the same
            // batch.
            containerScope.launch(
                block = FlowObserverObserveLambdaInlinedReceiveEventLiveDefaultClosure0x3(
                    emptyArray(), owner, containerScope
                ) { event ->
                    appendEvents(
                        Event(4, -1, DraftContainer(1)),
                        Event(1, 0, (event as ContainerEvent).data).apply { isDraft = true; scrollToPosition = true }
                    )
                }
            )

            //postDraftEvent
            val countScope = ChannelScope(owner, Lifecycle.Event.ON_DESTROY)
            // The draft count is read inside the coroutine on each signal: a positive count
            // appends a scrolling draft event, and zero appends a non-scrolling one.
            countScope.launch(
                block = FlowObserverObserveLambdaInlinedReceiveEventLiveDefaultClosure0x4(
                    emptyArray(), owner, countScope
                ) { _ ->
                    if (draftRepository.getDraftCount() > 0) {
                        appendEvents(
                            Event(1, 0, DraftContainer(1)).apply { isDraft = true; scrollToPosition = true }
                        )
                    } else {
                        appendEvents(
                            Event(2, 0, DraftContainer(1)).apply { isDraft = true }
                        )
                    }
                }
            )
        }
    }

    override fun removeObserver(observer: Observer<in List<Event>?>) {
        super.removeObserver(observer)
        // Unregister only once no observers remain.
        if (!hasObservers()) NetworkMonitor.unregister(networkListener)
    }

    internal fun appendEvents(vararg event: Event) {
        if (event.isEmpty()) return
        synchronized(pendingEvents) {
            pendingEvents.addAll(event)
            // sortWith is stable, so events of equal type keep their arrival order; for example,
            // types appended as 4, 1, 4 come out as 1, 4, 4.
            if (pendingEvents.size > 1) {
                pendingEvents.sortWith(EventComparator())
            }
            // Events stay pending until delivered, so each posted copy also holds every earlier
            // undelivered event.
            postValue(pendingEvents.toList())
        }
    }

    // Delivers the events once, then resets the value so they are not delivered again
    override fun setValue(t: List<Event>?) {
        super.setValue(t)
        if (t != null) {
            // Identity matching removes only the delivered instances and keeps events appended
            // after this snapshot was taken.
            synchronized(pendingEvents) { pendingEvents.removeAll { e -> t.any { it === e } } }
            t.toMutableList().clear()
            // This nested call passes null to super and stops there, because t is null.
            setValue(null)
        }
    }

    fun subscribe(
        viewLifecycleOwner: LifecycleOwner, recyclerView: RecyclerView,
        operator: (Int) -> Unit
    ) {
        val callback = FlowObserverSubscribeClosure(recyclerView, this, operator)
        observe(viewLifecycleOwner) { callback(it) }
    }

    /**
     * Orders events by ascending type only.
     */
    class EventComparator : Comparator<Event> {
        override fun compare(o1: Event, o2: Event): Int =
            compareValues(o1.type, o2.type)
    }


}
