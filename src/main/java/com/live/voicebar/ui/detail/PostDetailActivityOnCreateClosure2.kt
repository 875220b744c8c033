package com.live.voicebar.ui.detail

import com.gyf.immersionbar.BarProperties as StatusBarScope

/**
 * Makes no change to the status bar scope it receives.
 */
internal object PostDetailActivityOnCreateClosure2 : ((StatusBarScope) -> Unit) {
    override fun invoke(statusBar: StatusBarScope) {

    }
}
