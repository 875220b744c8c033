/*
 * Returns the intent extra under key when it is a Member, otherwise default; if the result would
 * be null, throws IllegalArgumentException carrying the key.
 */
package com.live.voicebar.ui.message

import android.app.Activity
import com.live.voicebar.api.entity.Member

class ChatV2ActivitySpecialInlinedExtraNotNullClosure(private val activity: Activity, private val key: String, private val default: Any?) : () -> Any {
    override fun invoke(): Any {
        return when (val p = activity.intent?.extras?.get(key)) {
            is Member -> p
            else -> default
        } ?: throw IllegalArgumentException(key)
    }
}
