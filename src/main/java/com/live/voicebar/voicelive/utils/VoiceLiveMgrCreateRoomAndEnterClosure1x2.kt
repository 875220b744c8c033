/*
 * Handles a missing microphone permission by showing a toast. It then passes an exception with the
 * same text to the optional error callback, returning null when there is none.
 */
package com.live.voicebar.voicelive.utils

import unnamed.ToastUtils

class VoiceLiveMgrCreateRoomAndEnterClosure1x2(private val onError: ((Throwable) -> Unit)?) : () -> Unit? {
    override fun invoke(): Unit? {
        ToastUtils.show("没有权限，无法打开麦克风直播")
        return onError?.invoke(Exception("没有权限，无法打开麦克风直播"))
    }
}
