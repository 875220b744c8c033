/*
 * Reads a required String fragment argument by key, uses the default if the argument is absent,
 * and throws IllegalArgumentException naming the key if both are missing.
 */
package com.live.voicebar.ui.member.tabs

import androidx.fragment.app.Fragment

class PostLikedContentInProfileFragmentSpecialInlinedExtraNotNullClosure2(
    private val fragment: Fragment,
    private val key: String,
    private val defaultValue: Any?
) : () -> String {
    override fun invoke(): String {
        val arguments = fragment.arguments
        // A stored value of another type counts as missing, and a non-String default makes the
        // final cast throw ClassCastException.
        return (arguments?.get(key) as? String ?: defaultValue ?: throw IllegalArgumentException(key)) as String
    }
}
