package com.live.voicebar.ui.auth

import android.app.Activity

/**
 * Reads a String intent extra by key, using defaultValue when absent or of another type.
 */
class LoginInputVerifyCodeActivitySpecialInlinedExtraNotNullDefaultClosure(
    private val activity: Activity,
    private val key: String,
    private val defaultValue: Any?
) : () -> String {
    override fun invoke(): String {
        val intent = activity.intent
        val extras = intent?.extras
        // A null intent or empty extras bundle behaves like a missing key.
        val value =
            if (intent == null || extras == null) null else extras.get(key)

        // Non-string extras fall back to the default; a missing result fails with the key as message
        return requireNotNull(if (value is String) value else defaultValue as String?) { key }
    }
}
