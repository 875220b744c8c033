/*
 * Status bar setup that turns off dark font, giving light text; one stateless object serves every
 * caller.
 */
package com.live.voicebar.ui.tabs.message

import com.gyf.immersionbar.ImmersionBar

internal object TabMessageFragmentOnViewCreatedClosure : (ImmersionBar) -> Unit {
    override fun invoke(statusBar: ImmersionBar) {
        statusBar.statusBarDarkFont(false)
    }
}
