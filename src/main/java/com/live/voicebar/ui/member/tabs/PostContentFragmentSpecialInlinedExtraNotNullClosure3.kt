/*
 * Reads a required String fragment argument by key, using defaultValue when the argument is absent
 * or not a String.
 */
package com.live.voicebar.ui.member.tabs

import androidx.fragment.app.Fragment

class PostContentFragmentSpecialInlinedExtraNotNullClosure3(
    private val fragment: Fragment,
    private val key: kotlin.String,
    private val defaultValue: kotlin.Any?
) : kotlin.Function0<kotlin.String> {
    /**
     * A null default throws IllegalArgumentException naming the key; a non-String default fails
     * the cast with ClassCastException.
     */
    override operator fun invoke(): kotlin.String = (fragment.arguments?.get(key) as? kotlin.String
        ?: defaultValue ?: throw IllegalArgumentException(key)) as kotlin.String
}
