package com.zentafen.match

import android.app.Activity

// Reads a required Int extra; fails with the key as message when neither the extra nor a default is present.
class MaskVoiceMatchActivitySpecialInlinedExtraNotNullClosure(
    private val activity: Activity,
    private val key: String,
    private val defaultValue: Any?
) : () -> Int {
    override fun invoke(): Int {
        val value = activity.intent?.extras?.get(key)
        // A non-Int extra such as a Long or String falls back to the default, not a conversion.
        val result = if (value !is Int) defaultValue else value
        // Throws only when both the extra and the default are absent; the message is the key.
        return if (result == null) throw IllegalArgumentException(key) else result as Int
    }
}
