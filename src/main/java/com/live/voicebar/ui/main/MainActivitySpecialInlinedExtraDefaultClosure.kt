package com.live.voicebar.ui.main

import android.app.Activity
import com.live.voicebar.ui.message.ChatActivity

// Reads the intent extra under key; anything that is not a ChatMemberSkipWrap yields defaultValue.
class MainActivitySpecialInlinedExtraDefaultClosure(
    val activity: Activity,
    val key: String,
    val defaultValue: Any?
) : () -> Any? {
    override fun invoke(): Any? {
        val value = activity.intent?.extras?.get(key)
        // A missing intent, missing extras, absent key or wrong type all return defaultValue, so
        // callers never receive a value of another type.
        return if (value !is ChatActivity.Companion.ChatMemberSkipWrap) defaultValue else value
    }
}
