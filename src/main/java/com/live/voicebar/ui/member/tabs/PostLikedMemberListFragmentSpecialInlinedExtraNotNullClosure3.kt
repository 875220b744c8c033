/*
 * Returns the fragment argument under key if it is a String, else the default; when the chosen
 * value is null, requireNotNull throws with key as message.
 */
package com.live.voicebar.ui.member.tabs

import androidx.fragment.app.Fragment

class PostLikedMemberListFragmentSpecialInlinedExtraNotNullClosure3(
    private val fragment: Fragment,
    private val key: String,
    private val default: Any?,
) : () -> Any {
    override fun invoke(): Any {
        val value = fragment.arguments?.get(key)
        val result = if (value is String) value else default
        return requireNotNull(result) { key }
    }
}
