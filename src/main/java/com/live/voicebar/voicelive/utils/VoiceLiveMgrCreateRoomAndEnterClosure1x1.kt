/*
 * A deferred action that submits the room parameters and both callbacks to the engine. The engine
 * is looked up only when the action is invoked.
 */
package com.live.voicebar.voicelive.utils

import org.json.JSONObject

class VoiceLiveMgrCreateRoomAndEnterClosure1x1(
    private val param: JSONObject, private val onNext: () -> Unit,
    private val onError: (Throwable) -> Unit
) : () -> Unit {
    override fun invoke() {
        VoiceLiveMgr.requireEngine().submitParam(param, onNext, onError)
    }
}
