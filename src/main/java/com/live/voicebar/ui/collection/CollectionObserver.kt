package com.live.voicebar.ui.collection

import androidx.framework.channel.receiveEventLive
import androidx.lifecycle.Lifecycle
import com.live.voicebar.api.receiver.NetworkType
import unnamed.CollectionEvent
import unnamed.NetworkMonitor
import unnamed.ds3
import unnamed.hq
import unnamed.x03

/**
 * items is only checked for null or empty when the network comes back.
 */
class CollectionObserver(private val items: List<*>?) : hq<CollectionEvent>() {

    override fun h(owner: x03, observer: ds3<in CollectionEvent>) {
        super.h(owner, observer)
        // Each registration adds a new listener and none is removed here, so every call to h
        // stacks another one.
        NetworkMonitor.addListener(object : NetworkMonitor.Listener {
            override fun onNetworkChanged(netStatus: NetworkType) {
                // 网络恢复且当前没有数据时，重新发送事件
                if (netStatus > NetworkType.NONE && (items.isNullOrEmpty())) publish(CollectionEvent(8, -1, Unit))
            }
        })
        // Events received until the owner's ON_DESTROY are republished to this observer's
        // subscribers.
        owner.receiveEventLive<CollectionEvent>(lifeEvent = Lifecycle.Event.ON_DESTROY) {
            publish(it)
        }
    }

    override fun m(observer: ds3<in CollectionEvent>) {
        super.m(observer)
    }

    public fun publish(cr: CollectionEvent) {
        l(cr)
    }

}
