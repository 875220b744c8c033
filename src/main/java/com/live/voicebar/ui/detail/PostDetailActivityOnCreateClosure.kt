package com.live.voicebar.ui.detail

import com.gyf.immersionbar.c

/**
 * 状态栏相关设置
 */
internal object PostDetailActivityOnCreateClosure : ((c) -> Unit) {
    /**
     * Applies the status bar settings on the immersionbar object passed in.
     */
    override fun invoke(statusBar: com.gyf.immersionbar.c) {
        statusBar.T(true)
        statusBar.s0()
    }
}
