/*
 * Function object that puts the given room, which may be null, into an intent under the room extra
 * key.
 */
package com.live.voicebar.voicelive.ui.create

import android.content.Intent
import com.solvevio.voice_live.base.bean.RoomJson
import unnamed.IntentKeys

internal class VoiceLiveCreatePageCompanionOpenActivityClosure(private val room: RoomJson?) : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        intent.putExtra(IntentKeys.roomKey(), room)
    }
}
