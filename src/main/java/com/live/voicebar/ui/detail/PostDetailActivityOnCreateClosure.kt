/*
 * Sets up ImmersionBar to handle the keyboard and make the status bar transparent.
 */
package com.live.voicebar.ui.detail

import com.gyf.immersionbar.ImmersionBar

/**
 * 状态栏相关设置
 */
internal object PostDetailActivityOnCreateClosure : ((ImmersionBar) -> Unit) {
    override fun invoke(statusBar: ImmersionBar) {
        statusBar.keyboardEnable(true)
        statusBar.transparentStatusBar()
    }
}
