package com.live.voicebar.album.editor

import com.gyf.immersionbar.ImmersionBar

internal object ImageEditActivityOnCreateClosure : (ImmersionBar) -> Unit {

    /**
     * p1 is the immersion bar builder; T(true) is applied to it while the activity is being
     * created.
     */
    override fun invoke(p1: ImmersionBar) {
        p1.keyboardEnable(true)
    }
}
