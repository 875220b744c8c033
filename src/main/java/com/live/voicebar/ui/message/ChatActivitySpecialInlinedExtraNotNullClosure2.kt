/*
 * Returns the Long extra under key from the intent, or the fallback when it is missing or of
 * another type.
 */
package com.live.voicebar.ui.message

import android.app.Activity

class ChatActivitySpecialInlinedExtraNotNullClosure2(
    private val activity: Activity,
    private val key: String,
    private val fallback: Any?
) : Function0<Any> {

    override fun invoke(): Any {
        return requireNotNull(activity.intent?.extras?.get(key).let {
            if (it is Long) it else fallback
        }) {
            key
        }
    }
}
