/*
 * Looks up key in the activity intent's extras and returns the value only when it is a String;
 * anything else yields default.
 */
package com.live.voicebar.ui.message

import android.app.Activity

class ChatV2ActivitySpecialInlinedExtraClosure2(private val activity: Activity, private val key: String, private val default: Any?) : () -> Any? {
    override fun invoke(): Any? {

        return when (val p = activity.intent?.extras?.get(key)) {
            is String -> p
            else -> default
        }
    }
}
