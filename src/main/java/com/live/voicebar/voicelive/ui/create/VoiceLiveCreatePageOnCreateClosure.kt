/*
 * Singleton callback that enables keyboard handling on the given ImmersionBar status bar.
 */
package com.live.voicebar.voicelive.ui.create

import com.gyf.immersionbar.ImmersionBar

internal object VoiceLiveCreatePageOnCreateClosure : (ImmersionBar) -> Unit {
    override fun invoke(statusBar: ImmersionBar) {
        statusBar.keyboardEnable(true)
    }
}
