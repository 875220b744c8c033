/*
 * Whenever the network changes, re-sends the page's current visibility to the fragment's auto-play
 * dispatcher; the reported network type is ignored.
 */
package com.live.voicebar.ui.tabs.home

import com.live.voicebar.api.receiver.NetworkType
import unnamed.NetworkMonitor

class NetworkChangeListener(private val fragment: TabHomeDiscussFragment) : NetworkMonitor.Listener {
    override fun onNetworkChanged(netStatus: NetworkType) {
        fragment.autoPlayDispatcher.onVisibilityChanged(fragment.isPageVisible())
    }
}
