package com.live.voicebar.ui.tabs.home

import androidx.fragment.app.Fragment

// Reads a String argument from the fragment, falling back to the default; fails if both are missing.
class TabBrowserFragmentSpecialInlinedExtraNotNullClosure2(
    private val fragment: Fragment,
    private val key: String,
    private val defaultValue: Any?
) : () -> Any {

    /**
     * A non-String value under the key counts as missing, so the default is used. The exception
     * message holds only the key.
     */
    override fun invoke(): Any =
        fragment.arguments?.get(key) as? String ?: defaultValue
        ?: throw IllegalArgumentException(key)
}
