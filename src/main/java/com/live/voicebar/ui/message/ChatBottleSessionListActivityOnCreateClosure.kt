package com.live.voicebar.ui.message

import com.gyf.immersionbar.c

/**
 * A singleton object with no state, so one instance serves every call.
 */
internal object ChatBottleSessionListActivityOnCreateClosure: c.() -> Unit {
    override fun invoke(immersionBar: c) {
        immersionBar.o0(false)
    }
}
