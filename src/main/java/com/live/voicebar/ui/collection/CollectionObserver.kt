/*
 * Re-emits collection events as LiveData. Events received for the observing owner are forwarded
 * until its ON_DESTROY. A fixed CollectionEvent is sent when the network comes back while there
 * are no items. Every emission goes through publish.
 */
package com.live.voicebar.ui.collection

import androidx.framework.channel.receiveEventLive
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.live.voicebar.api.receiver.NetworkType
import unnamed.CollectionEvent
import unnamed.NetworkMonitor
import androidx.lifecycle.Observer
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.LifecycleOwner

class CollectionObserver(private val items: List<*>?) : MutableLiveData<CollectionEvent>() {

    private val networkListener = object : NetworkMonitor.Listener {
        // Uses NetworkType's ordering, so any status above NONE counts as connected. A null items
        // list is treated as empty.
        override fun onNetworkChanged(netStatus: NetworkType) {
            // 网络恢复且当前没有数据时，重新发送事件
            if (netStatus > NetworkType.NONE && (items.isNullOrEmpty())) publish(CollectionEvent(8, -1, Unit))
        }
    }

    override fun observe(owner: LifecycleOwner, observer: Observer<in CollectionEvent>) {
        super.observe(owner, observer)
        // The network listener is registered once and removed at the owner's ON_DESTROY.
        NetworkMonitor.register(networkListener)
        owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) NetworkMonitor.unregister(networkListener)
        })
        // Each CollectionEvent delivered to this owner is re-posted here, so observers also
        // receive events sent elsewhere.
        owner.receiveEventLive<CollectionEvent>(lifeEvent = Lifecycle.Event.ON_DESTROY) {
            publish(it)
        }
    }

    override fun removeObserver(observer: Observer<in CollectionEvent>) {
        super.removeObserver(observer)
    }

    /**
     * postValue may be called from any thread. If several posts arrive before the main thread
     * runs, observers see only the last one.
     */
    public fun publish(cr: CollectionEvent) {
        postValue(cr)
    }

}
