/*
 * Returns the same fragment it was constructed with on every call.
 */
package com.live.voicebar.ui.tabs.home

import androidx.fragment.app.Fragment

class TabHomeDiscussFragmentSpecialInlinedViewModelsDefaultClosure(
    private val fragment: Fragment
) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
