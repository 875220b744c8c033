/*
 * An Action0 that shows one fixed toast message when it is called.
 */
package com.live.voicebar.voicelive.utils

import unnamed.ToastUtils
import rx.functions.Action0

class MainThreadToast(private val message: String) : Action0 {
    override fun call() {
        ToastUtils.show(message)
    }
}
