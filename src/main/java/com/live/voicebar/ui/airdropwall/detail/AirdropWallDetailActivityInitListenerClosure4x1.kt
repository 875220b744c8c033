package com.live.voicebar.ui.airdropwall.detail

import unnamed.AppUpdater

/**
 * Opens the page via AppUpdater with this activity as the starting context.
 */
internal class AirdropWallDetailActivityInitListenerClosure4x1(
    private val activity: AirdropWallDetailActivity
) : Function0<Unit> {
    override fun invoke() {
        AppUpdater.update(activity)
    }
}
