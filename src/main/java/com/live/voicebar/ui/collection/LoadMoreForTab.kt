/*
 * Loads the next page for this tab type, then ends the refresh layout's loading once that call
 * returns.
 */
package com.live.voicebar.ui.collection

private suspend fun CollectionPostFragment.loadMoreForTab() {
    when (tabType) {
        0 -> viewModel.loadMorePostTalk()
        1 -> viewModel.loadMorePostTwitter()
        else -> viewModel.loadMorePostReport()
    }

    binding.refreshLayout.finishLoading()
}
