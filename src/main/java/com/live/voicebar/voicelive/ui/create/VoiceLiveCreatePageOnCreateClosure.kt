package com.live.voicebar.voicelive.ui.create

import com.gyf.immersionbar.c

internal object VoiceLiveCreatePageOnCreateClosure : (c) -> Unit {
    override fun invoke(statusBar: c) {
        // Applied to the status bar setup when the page is created.
        statusBar.T(true)
    }
}
