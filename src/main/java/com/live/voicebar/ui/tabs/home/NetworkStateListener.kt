/*
 * Both listeners ignore which NetworkType arrived: on any network change they pass the owning
 * fragment's current page visibility to its autoPlayDispatcher again, so auto-play is re-evaluated
 * against the present visibility.
 */
package com.live.voicebar.ui.tabs.home

import com.live.voicebar.api.receiver.NetworkType
import unnamed.NetworkMonitor

class NetworkStateListener(
    private val fragment: TabHomeNewsFragment,
) : NetworkMonitor.Listener {
    override fun onNetworkChanged(netStatus: NetworkType) {
        fragment.autoPlayDispatcher.onVisibilityChanged(fragment.isPageVisible())
    }
}

class PostListNetworkStateListener(
    private val fragment: TabHomePostListFragment,
) : NetworkMonitor.Listener {
    override fun onNetworkChanged(netStatus: NetworkType) {
        fragment.autoPlayDispatcher.onVisibilityChanged(fragment.isPageVisible())
    }
}
