/*
 * Relays each network-change callback to the fragment's auto-play dispatcher by calling dispatch
 * on it.
 */
package com.live.voicebar.ui.tabs.emotion.subtab

import com.live.voicebar.api.receiver.NetworkType
import unnamed.NetworkMonitor

/**
 * 网络状态回调转发器，网络变化时按当前页面刷新 Fragment 的状态。
 */
class NetworkStateListener(
    private val fragment: EmotionFollowFragment
) : NetworkMonitor.Listener {
    override fun onNetworkChanged(netStatus: NetworkType) {
        fragment.autoPlayDispatcher.dispatch()
    }
}
