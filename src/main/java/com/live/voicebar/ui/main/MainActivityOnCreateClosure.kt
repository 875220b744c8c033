/*
 * Singleton callback that sets statusBarDarkFont(false) on the given ImmersionBar, so status bar
 * content is not dark.
 */
package com.live.voicebar.ui.main

import com.gyf.immersionbar.ImmersionBar

internal object MainActivityOnCreateClosure : (ImmersionBar) -> Unit {
    override fun invoke(setupStatusBar: ImmersionBar) {
        setupStatusBar.statusBarDarkFont(false)

    }
}
