/*
 * Configures an ImmersionBar with dark status-bar font turned off, so status-bar text stays light.
 */
package com.live.voicebar.ui.tabs.bottle

import com.gyf.immersionbar.ImmersionBar

internal object TabBottleFragmentOnViewCreatedClosure : (ImmersionBar) -> Unit {
    override fun invoke(immersionBar: ImmersionBar) {
        immersionBar.statusBarDarkFont(false)
    }
}
