/*
 * Returns the host activity's default ViewModelProvider factory for activity-scoped view models;
 * it throws when the fragment is detached.
 */
package com.live.voicebar.ui.tabs.bottle

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class TabBottleFragmentSpecialInlinedActivityViewModelsDefaultClosure3(
    val fragment: Fragment
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
