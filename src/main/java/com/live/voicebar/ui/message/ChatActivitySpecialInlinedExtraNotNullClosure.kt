/*
 * Reads a Member extra under key from the activity's intent and falls back when it is absent or
 * not a Member.
 */
package com.live.voicebar.ui.message

import android.app.Activity
import com.live.voicebar.api.entity.Member

class ChatActivitySpecialInlinedExtraNotNullClosure(
    private val activity: Activity,
    private val key: String,
    private val fallback: Any?
) : Function0<Any> {

    override fun invoke(): Any {
        return requireNotNull(activity.intent?.extras?.get(key).let {
            if (it is Member) it else fallback
        }) {
            key
        }
    }
}
