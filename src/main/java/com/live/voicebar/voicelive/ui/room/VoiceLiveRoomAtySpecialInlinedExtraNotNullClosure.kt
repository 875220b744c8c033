/*
 * Returns the intent extra under key if it is a Long, else default, and throws
 * IllegalArgumentException(key) when that result is null.
 */
package com.live.voicebar.voicelive.ui.room

import android.app.Activity

class VoiceLiveRoomAtySpecialInlinedExtraNotNullClosure(
    val activity : Activity,
    val key: String,
    val default: Any?,
) : () -> Any {

    override fun invoke(): Any {
        return (activity.intent?.extras?.get(key) as? Long ?: default)
            ?: throw IllegalArgumentException(key)
    }
}
