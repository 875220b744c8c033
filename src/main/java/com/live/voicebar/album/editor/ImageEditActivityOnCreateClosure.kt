package com.live.voicebar.album.editor

import com.gyf.immersionbar.ImmersionBar

internal object ImageEditActivityOnCreateClosure : (ImmersionBar) -> Unit {

    /**
     * bar is the immersion bar builder; keyboardEnable(true) is applied to it while the activity is being
     * created.
     */
    override fun invoke(bar: ImmersionBar) {
        bar.keyboardEnable(true)
    }
}
