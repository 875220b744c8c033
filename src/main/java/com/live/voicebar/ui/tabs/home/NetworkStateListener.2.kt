package com.live.voicebar.ui.tabs.home

import com.live.voicebar.api.receiver.NetworkType
import unnamed.NetworkMonitor

class NetworkStateListener(
    private val fragment: TabHomePostListFragment,
) : NetworkMonitor.Listener {
    override fun onNetworkChanged(netStatus: NetworkType) {
        // Auto-play is rechecked on any network change, using the current page visibility.
        fragment.autoPlayDispatcher.refreshAutoPlay(fragment.isPageVisible())
    }
}
