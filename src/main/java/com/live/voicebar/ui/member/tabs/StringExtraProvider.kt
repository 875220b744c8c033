/*
 * Reads a String fragment argument. An absent or non-String value yields the default; with no
 * default, IllegalArgumentException naming the key is thrown.
 */
package com.live.voicebar.ui.member.tabs

import androidx.fragment.app.Fragment

class StringExtraProvider(
    private val fragment: Fragment,
    private val key: String,
    private val defaultValue: Any?
) : () -> Any {

    override operator fun invoke(): Any {
        val value = fragment.arguments?.get(key)

        return value as? String
            ?: defaultValue
            ?: throw IllegalArgumentException(key)
    }
}
