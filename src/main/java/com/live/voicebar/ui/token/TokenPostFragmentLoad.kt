package com.live.voicebar.ui.token

// Loads posts for sort type 1, then triggers the swipe layout either way.
internal suspend fun TokenPostFragment.loadAndShow() {
    // Only sort type 1 loads here; other types skip straight to the swipe call.
    if (sortType == 1) viewModel.loadPosts()

    binding.token_swipe.f()
}
