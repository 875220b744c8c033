package com.live.voicebar.ui.detail

import unnamed.StatusBarScope

/**
 * Makes no change to the status bar scope it receives.
 */
internal object PostDetailActivityOnCreateClosure2 : ((StatusBarScope) -> Unit) {
    override fun invoke(statusBar: StatusBarScope) {

    }
}
