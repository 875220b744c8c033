package com.live.voicebar.ui.tabs.message

import com.gyf.immersionbar.c

/**
 * Passes false to o0 on the bar it receives.
 */
internal object TabMessageFragmentOnViewCreatedClosure : (c) -> Unit {
    override fun invoke(statusBar: c) {
        statusBar.o0(false)
    }
}
