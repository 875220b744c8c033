/*
 * Awaits loading more NFTs before ending the refresh layout's loading state.
 */
package com.live.voicebar.ui.member.fragment

internal suspend fun MemberDetailItemListFragment.loadNftsAndFinish() {
    detailViewModelOf(this).loadMoreNfts()
    bindingOf(this).refreshLayout.finishLoading()
}
