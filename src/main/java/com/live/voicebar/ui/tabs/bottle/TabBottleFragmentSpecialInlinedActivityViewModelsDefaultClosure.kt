/*
 * Returns the host activity's ViewModelStore, so view models are scoped to the activity;
 * requireActivity throws if the fragment is unattached.
 */
package com.live.voicebar.ui.tabs.bottle

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class TabBottleFragmentSpecialInlinedActivityViewModelsDefaultClosure(
    val fragment: Fragment
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
