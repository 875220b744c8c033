package com.live.voicebar.album.editor

import com.gyf.immersionbar.c

internal object ImageEditActivityOnCreateClosure : (c) -> Unit {

    /**
     * p1 is the immersion bar builder; T(true) is applied to it while the activity is being
     * created.
     */
    override fun invoke(p1: c) {
        p1.T(true)
    }
}
