/*
 * Looks up the intent extra under key and returns it only if it is a String. A missing intent,
 * missing extras or a value of another type gives the fallback.
 */
package com.live.voicebar.ui.message

import android.app.Activity

class ChatActivitySpecialInlinedExtraClosure(
    private val activity: Activity,
    private val key: String,
    private val fallback: Any?
) : Function0<Any?> {

    override fun invoke(): Any? {
        return activity.intent?.extras?.get(key).let {
            if (it is String) it else fallback
        }
    }
}
