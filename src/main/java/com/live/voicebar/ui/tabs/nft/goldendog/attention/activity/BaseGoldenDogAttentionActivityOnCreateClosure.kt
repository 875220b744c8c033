package com.live.voicebar.ui.tabs.nft.goldendog.attention.activity

import com.gyf.immersionbar.c

object BaseGoldenDogAttentionActivityOnCreateClosure : (c) -> Unit {
    override fun invoke(statusBar: c) {
        // Called with true on the immersion bar config passed in during creation.
        statusBar.T(true)
    }
}
