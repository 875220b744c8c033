/*
 * Returns the argument under key if it is a Boolean. Absent arguments, a missing key or another
 * type give default.
 */
package com.live.voicebar.ui.share

import androidx.fragment.app.Fragment

class ShareSheetSpecialInlinedExtraDefaultClosure3(
    private val fragment: Fragment,
    private val key: String,
    private val default: Any?
) : () -> Any? {
    override fun invoke(): Any? {
        val value = fragment.arguments?.get(key)
        return if (value is Boolean) value else default
    }
}
