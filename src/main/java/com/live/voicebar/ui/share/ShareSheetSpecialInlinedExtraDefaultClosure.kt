/*
 * Reads the fragment argument under key and returns it only if it is a Post. Missing arguments or
 * any other type yield default.
 */
package com.live.voicebar.ui.share

import androidx.fragment.app.Fragment
import com.live.voicebar.api.entity.Post

class ShareSheetSpecialInlinedExtraDefaultClosure(
    private val fragment: Fragment,
    private val key: String,
    private val default: Any?
) : () -> Any? {
    override fun invoke(): Any? {
        val value = fragment.arguments?.get(key)
        return if (value is Post) value else default
    }
}
