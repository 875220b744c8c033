package com.live.voicebar.voicelive.utils

import unnamed.ToastUtils
import unnamed.i2

/**
 * Runnable-style wrapper so a toast raised off the main thread is shown later.
 */
class MainThreadToast(private val message: String) : i2 {
    override fun call() {
        ToastUtils.show(message)
    }
}
