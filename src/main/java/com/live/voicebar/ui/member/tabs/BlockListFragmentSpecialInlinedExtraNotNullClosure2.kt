package com.live.voicebar.ui.member.tabs

import androidx.fragment.app.Fragment

// Reads a required String argument of the fragment, falling back to the default when it is absent
class BlockListFragmentSpecialInlinedExtraNotNullClosure2(
    val fragment: Fragment,
    val key: String,
    val defaultValue: Any?
) : () -> Any {
    override fun invoke(): Any {
        // A non-String value under the key is treated like a missing one, so the default is used.
        val value = fragment.arguments?.get(key) as? String ?: defaultValue
        // Throws with the key as message when both the argument and the default are null.
        return value ?: throw IllegalArgumentException(key)
    }
}
