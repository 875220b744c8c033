package com.live.voicebar.ui.search

import com.gyf.immersionbar.c

/**
 * Applied to the immersion bar setup when the search screen is created.
 */
internal object SearchActivityOnCreateClosure : (c) -> Unit {

    override fun invoke(bar: c) {
        bar.T(true)
    }
}
