/*
 * Reads a required Long fragment argument by key, uses the default if the argument is absent, and
 * throws IllegalArgumentException naming the key if both are missing.
 */
package com.live.voicebar.ui.member.tabs

import androidx.fragment.app.Fragment

class PostLikedContentInProfileFragmentSpecialInlinedExtraNotNullClosure(
    private val fragment: Fragment,
    private val key: String,
    private val defaultValue: Any?
) : () -> Long {
    override fun invoke(): Long {
        val arguments = fragment.arguments
        // A stored value of another type counts as missing, and a non-Long default makes the final
        // cast throw ClassCastException.
        return (arguments?.get(key) as? Long ?: defaultValue ?: throw IllegalArgumentException(key)) as Long
    }
}
