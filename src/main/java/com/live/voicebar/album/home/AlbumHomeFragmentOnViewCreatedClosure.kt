/*
 * Configures the status bar through ImmersionBar so it does not use dark font.
 */
package com.live.voicebar.album.home

import com.gyf.immersionbar.ImmersionBar

internal object AlbumHomeFragmentOnViewCreatedClosure : (ImmersionBar) -> Unit {
    override fun invoke(setupStatusBar: ImmersionBar) {
        setupStatusBar.statusBarDarkFont(false)
    }
}
