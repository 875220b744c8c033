/*
 * Does the same lookup for String arguments. Missing arguments, a missing key or a non-String
 * value fall back to default.
 */
package com.live.voicebar.ui.tabs.home

import androidx.fragment.app.Fragment

class TabHomePostListFragmentSpecialInlinedExtraClosure2(
    private val fragment: Fragment,
    private val key: String,
    private val default: Any?,
) : () -> Any? {
    override fun invoke(): Any? = fragment.arguments?.get(key) as? String ?: default
}
