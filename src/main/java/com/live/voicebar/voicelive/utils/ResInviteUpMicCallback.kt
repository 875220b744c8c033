/*
 * Turns a mic-position result into an Int callback, passing 0 when no position is available. It
 * does nothing when no callback is given.
 */
package com.live.voicebar.voicelive.utils

import com.solvevio.voice_live.base.bean.RoomMicPosResult

class ResInviteUpMicCallback(private val onNext: ((Int) -> Unit)?) :
    (RoomMicPosResult?) -> Unit {
    override fun invoke(result: RoomMicPosResult?) {
        onNext?.invoke(result?.pos ?: 0)
    }
}
