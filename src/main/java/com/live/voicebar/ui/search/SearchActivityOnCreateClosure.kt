/*
 * Enables ImmersionBar keyboard handling while the search screen is being set up.
 */
package com.live.voicebar.ui.search

import com.gyf.immersionbar.ImmersionBar

internal object SearchActivityOnCreateClosure : (ImmersionBar) -> Unit {

    override fun invoke(bar: ImmersionBar) {
        bar.keyboardEnable(true)
    }
}
