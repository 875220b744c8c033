package com.live.voicebar.album.home

import com.gyf.immersionbar.c

internal object AlbumHomeFragmentOnViewCreatedClosure : (c) -> Unit {
    override fun invoke(setupStatusBar: c) {
        // Applied to the immersion bar set up for this screen.
        setupStatusBar.o0(false)
    }
}
