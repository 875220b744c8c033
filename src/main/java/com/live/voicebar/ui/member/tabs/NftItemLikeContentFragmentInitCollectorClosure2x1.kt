/*
 * Suspends while collecting detailViewModel.likedItemsState, passing each emitted value to the
 * fragment's collectResult for as long as the flow emits.
 */
package com.live.voicebar.ui.member.tabs

import kotlinx.coroutines.CoroutineScope

internal class NftItemLikeContentFragmentInitCollectorClosure2x1(
    private val fragment: NftItemLikeContentFragment,
) : suspend (CoroutineScope) -> Unit {

  override suspend fun invoke(scope: CoroutineScope) {
    fragment.detailViewModel.likedItemsState.collect { items ->
      fragment.collectResult(items)
    }
  }
}
