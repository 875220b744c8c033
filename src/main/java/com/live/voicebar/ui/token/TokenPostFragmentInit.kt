package com.live.voicebar.ui.token

// Collects the post flow that matches the current sort type; never returns.
internal suspend fun TokenPostFragment.collectPostFlow() {
    // Sort type 2 uses the sorted flow; every other value, including 1, uses the plain post flow.
    val flow = if (sortType == 2) viewModel.sortedPostFlow() else viewModel.postFlow()
    flow.collect(TokenPostCollector(this))
}
