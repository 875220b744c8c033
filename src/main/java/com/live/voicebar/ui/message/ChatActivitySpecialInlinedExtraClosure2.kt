/*
 * Returns the String extra stored under key in the activity's intent. Any other type, or a missing
 * intent or extra, yields the fallback, which may itself be null.
 */
package com.live.voicebar.ui.message

import android.app.Activity

class ChatActivitySpecialInlinedExtraClosure2(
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
