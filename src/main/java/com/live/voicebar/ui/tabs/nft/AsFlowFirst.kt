package com.live.voicebar.ui.tabs.nft

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapLatest

/**
 * The list a filter asks for: each new filter value starts its request, and a request still
 * running for an older value is cancelled, so only the latest filter's result arrives.
 */
@OptIn(ExperimentalCoroutinesApi::class)
internal fun <T, R> Flow<T>.asFlowFirst(transform: suspend (T) -> R): Flow<R> = mapLatest(transform)
