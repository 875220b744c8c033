/*
 * Reads a required Long fragment argument by key.
 */
package com.live.voicebar.ui.member.tabs

import androidx.fragment.app.Fragment

class PostContentFragmentSpecialInlinedExtraNotNullClosure(
    private val fragment: Fragment,
    private val key: kotlin.String,
    private val defaultValue: kotlin.Any?
) : kotlin.Function0<kotlin.Long> {
    /**
     * An absent or non-Long argument falls back to defaultValue; a null default throws
     * IllegalArgumentException naming the key, and a non-Long default fails the final cast.
     */
    override operator fun invoke(): kotlin.Long = (fragment.arguments?.get(key) as? kotlin.Long
        ?: defaultValue ?: throw IllegalArgumentException(key)) as kotlin.Long
}
