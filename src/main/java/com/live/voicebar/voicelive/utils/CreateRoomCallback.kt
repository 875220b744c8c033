/*
 * Wraps a room-creation callback: any non-empty server message is shown as a toast first. The
 * result is then always passed on, even when it is null.
 */
package com.live.voicebar.voicelive.utils

import com.solvevio.voice_live.base.bean.RoomCreateJson
import unnamed.ToastUtils

class CreateRoomCallback(private val onNext: (RoomCreateJson?) -> Unit) :
    (RoomCreateJson?) -> Unit {
    override fun invoke(json: RoomCreateJson?) {
        if (!json?.msg.isNullOrEmpty()) {
            ToastUtils.show(json!!.msg)
        }
        onNext.invoke(json)
    }
}
