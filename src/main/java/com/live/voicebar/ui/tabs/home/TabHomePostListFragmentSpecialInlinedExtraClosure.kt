/*
 * Reads the fragment argument under key and returns it only if it is a ConfigTab. A missing
 * argument or any other type yields default.
 */
package com.live.voicebar.ui.tabs.home

import androidx.fragment.app.Fragment
import com.live.voicebar.api.entity.ConfigTab

class TabHomePostListFragmentSpecialInlinedExtraClosure(
    private val fragment: Fragment,
    private val key: String,
    private val default: Any?,
) : () -> Any? {
    override fun invoke() = fragment.arguments?.get(key) as? ConfigTab ?: default
}
