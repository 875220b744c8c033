package com.live.voicebar.ui.member.tabs

import androidx.fragment.app.Fragment

class LongExtraProvider(
    private val fragment: Fragment,
    private val key: String,
    private val defaultValue: Any?
) : () -> Any {
    override fun invoke(): Any {
        // Reads a Long argument, falling back to defaultValue; throws with the key if both are
        // missing.
        return (fragment.arguments?.get(key) as? Long) ?: defaultValue
            ?: throw IllegalArgumentException(key)
    }
}
