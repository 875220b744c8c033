/*
 * Supplies the hosting activity's ViewModelStore, so view models are shared with the activity; it
 * throws if the fragment is detached.
 */
package com.live.voicebar.ui.tabs.nft

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class HotCollectionFragmentSpecialInlinedActivityViewModelsDefaultClosure(
    private val fragment: Fragment,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
