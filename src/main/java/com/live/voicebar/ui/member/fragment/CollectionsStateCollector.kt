package com.live.voicebar.ui.member.fragment

// The state flow never completes, so this suspends until the collecting scope is cancelled.
internal suspend fun MemberDetailItemListFragment.collectCollectionsState() {
    detailViewModelOf(this).collectionsState.collect(FetchResultCollector(this))
}
