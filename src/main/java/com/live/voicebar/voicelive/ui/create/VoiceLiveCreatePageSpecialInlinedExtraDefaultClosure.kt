package com.live.voicebar.voicelive.ui.create

import android.app.Activity
import com.solvevio.voice_live.base.bean.RoomJson

// Reads a RoomJson extra from the activity's intent, falling back to the default
class VoiceLiveCreatePageSpecialInlinedExtraDefaultClosure(private val activity: Activity, private val key: String, private val defaultValue: Any?) : () -> Any? {
    override fun invoke(): Any? {
        // A missing intent, missing extras or a value of another type all fall back to the
        // default, so a null result comes only from a null default.
        return activity.intent?.extras?.get(key).let {
            if (it is RoomJson) it else defaultValue
        }
    }
}
