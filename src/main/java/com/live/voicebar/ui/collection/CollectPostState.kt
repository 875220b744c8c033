/*
 * Collects the post list flow chosen by tabType into a PostStateCollector bound to this fragment.
 */
package com.live.voicebar.ui.collection

private suspend fun CollectionPostFragment.collectPostState() {
    when (tabType) {
        0 -> viewModel.postTalkListState
        1 -> viewModel.postTwitterListState
        else -> viewModel.postReportListState
    }.collect(PostStateCollector(this))
}
