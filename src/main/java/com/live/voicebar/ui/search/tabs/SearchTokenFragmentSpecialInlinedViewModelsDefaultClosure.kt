/*
 * Returns the fragment it was built with, unchanged, every time it is called.
 */
package com.live.voicebar.ui.search.tabs

import androidx.fragment.app.Fragment

class SearchTokenFragmentSpecialInlinedViewModelsDefaultClosure(
    private val fragment: Fragment
) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
