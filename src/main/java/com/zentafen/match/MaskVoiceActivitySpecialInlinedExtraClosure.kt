package com.zentafen.match

import android.app.Activity
import com.zentafen.data.bean.MaskVoiceMatchResult

// Reads an optional MaskVoiceMatchResult extra, falling back to the default value.
class MaskVoiceActivitySpecialInlinedExtraClosure(
    private val activity: Activity,
    private val key: String,
    private val defaultValue: MaskVoiceMatchResult?
) : () -> MaskVoiceMatchResult? {
    override fun invoke(): MaskVoiceMatchResult? {
        val value = activity.intent?.extras?.get(key)
        // Any value of another type, or a missing extra, yields the default rather than a cast
        // failure.
        return if (value !is MaskVoiceMatchResult) defaultValue else value
    }
}
