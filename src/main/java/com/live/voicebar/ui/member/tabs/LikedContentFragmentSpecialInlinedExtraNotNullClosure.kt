package com.live.voicebar.ui.member.tabs

import androidx.fragment.app.Fragment

// Reads a Long argument, falling back to the default; fails with the key when neither is present.
class LikedContentFragmentSpecialInlinedExtraNotNullClosure(
    private val fragment: Fragment,
    private val key: String,
    private val default: Any?
) : () -> Any {

    /**
     * A value present under the key but not a Long is ignored in favour of the default; a null
     * default then throws.
     */
    override fun invoke(): Any = when (val value = fragment.arguments?.get(key)) {
        is Long -> value
        else -> default
    } ?: throw IllegalArgumentException(key)
}
