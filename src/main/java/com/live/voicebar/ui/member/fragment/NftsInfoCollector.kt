/*
 * Reloads NFT data whenever the view model's NFT info changes, skipping null values.
 */
package com.live.voicebar.ui.member.fragment

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.onEach

/**
 * 监听 NFT 信息变化（延迟 100ms 并只保留最新一条），据此重新加载
 */
internal suspend fun MemberDetailItemListFragment.collectNftsInfo() {
    detailViewModel.nftsInfo
        .onEach {
            // This upstream pause, with a one-slot buffer that drops older values, keeps only the
            // newest info during bursts; collectLatest cancels any reload still running.
            delay(100)
        }
        .buffer(capacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
        .collectLatest { nftsInfo ->
            nftsInfo?.let { detailViewModel.reloadNftsWith(it) }
        }
}
