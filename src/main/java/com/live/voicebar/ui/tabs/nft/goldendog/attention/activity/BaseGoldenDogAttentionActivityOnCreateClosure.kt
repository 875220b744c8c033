/*
 * Configures the given ImmersionBar to enable keyboard handling, so the window adjusts for the
 * soft keyboard.
 */
package com.live.voicebar.ui.tabs.nft.goldendog.attention.activity

import com.gyf.immersionbar.ImmersionBar

object BaseGoldenDogAttentionActivityOnCreateClosure : (ImmersionBar) -> Unit {
    override fun invoke(statusBar: ImmersionBar) {
        statusBar.keyboardEnable(true)
    }
}
