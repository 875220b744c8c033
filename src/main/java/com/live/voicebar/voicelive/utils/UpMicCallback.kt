/*
 * Forwards the result's pos, or 0 when it is absent, to an optional callback; upMic uses it to
 * reshape its result.
 */
package com.live.voicebar.voicelive.utils

import com.solvevio.voice_live.base.bean.RoomMicPosResult

class UpMicCallback(private val onNext: ((Int) -> Unit)?) :
    (RoomMicPosResult?) -> Unit {
    override fun invoke(result: RoomMicPosResult?) {
        onNext?.invoke(result?.pos ?: 0)
    }
}
