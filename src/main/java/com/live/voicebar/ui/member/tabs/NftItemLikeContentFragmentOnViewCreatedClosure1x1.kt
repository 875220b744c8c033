package com.live.voicebar.ui.member.tabs

import kotlinx.coroutines.CoroutineScope

internal class NftItemLikeContentFragmentOnViewCreatedClosure1x1(
    private val fragment: NftItemLikeContentFragment,
) : suspend (CoroutineScope) -> Unit {

  /**
   * Runs on load more: loads the next page of liked items, then stops the load-more indicator.
   */
  override suspend fun invoke(scope: CoroutineScope) {
    fragment.detailViewModel.loadMoreLikedItems()
    // Called only after loading returns, so the spinner stays visible during the request.
    fragment.binding.refresh.finishLoadMore()
  }
}
