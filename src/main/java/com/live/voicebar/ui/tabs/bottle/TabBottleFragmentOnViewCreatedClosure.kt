package com.live.voicebar.ui.tabs.bottle

import com.gyf.immersionbar.c

/**
 * A single stateless instance applied to the immersion bar.
 */
internal object TabBottleFragmentOnViewCreatedClosure : (c) -> Unit {
    override fun invoke(immersionBar: c) {
        immersionBar.o0(false)
    }
}
