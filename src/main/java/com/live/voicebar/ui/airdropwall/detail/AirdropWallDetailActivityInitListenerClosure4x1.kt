package com.live.voicebar.ui.airdropwall.detail

import unnamed.PageLauncher

/**
 * Opens the page via PageLauncher with this activity as the starting context.
 */
internal class AirdropWallDetailActivityInitListenerClosure4x1(
    private val activity: AirdropWallDetailActivity
) : Function0<Unit> {
    override fun invoke() {
        PageLauncher.open(activity)
    }
}
