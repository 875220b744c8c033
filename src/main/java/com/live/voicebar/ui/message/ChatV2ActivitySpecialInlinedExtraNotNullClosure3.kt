/*
 * Returns the intent extra under key when it is an Int, otherwise default, throwing
 * IllegalArgumentException with the key if the result is null.
 */
package com.live.voicebar.ui.message

import android.app.Activity

class ChatV2ActivitySpecialInlinedExtraNotNullClosure3(private val activity: Activity, private val key: String, private val default: Any?) : () -> Any {
    override fun invoke(): Any {
        return when (val p = activity.intent?.extras?.get(key)) {
            is Int -> p
            else -> default
        } ?: throw IllegalArgumentException(key)
    }
}
