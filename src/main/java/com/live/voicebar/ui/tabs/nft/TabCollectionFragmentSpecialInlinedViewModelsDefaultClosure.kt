/*
 * Returns the fragment it was constructed with each time it is asked for a fragment.
 */
package com.live.voicebar.ui.tabs.nft

import androidx.fragment.app.Fragment

class TabCollectionFragmentSpecialInlinedViewModelsDefaultClosure(private val owner: Fragment) : () -> Fragment {
    override fun invoke(): Fragment {
        return owner
    }
}
