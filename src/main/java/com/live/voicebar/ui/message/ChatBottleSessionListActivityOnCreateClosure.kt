/*
 * Switches the given ImmersionBar to light status bar text by turning dark font off.
 */
package com.live.voicebar.ui.message

import com.gyf.immersionbar.ImmersionBar

internal object ChatBottleSessionListActivityOnCreateClosure: (ImmersionBar) -> Unit {
    override fun invoke(immersionBar: ImmersionBar) {
        immersionBar.statusBarDarkFont(false)
    }
}
