/*
 * Supplies the hosting activity's default ViewModelProvider.Factory for building activity-scoped
 * view models.
 */
package com.live.voicebar.ui.search.tabs

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class SearchPostFragmentSpecialInlinedActivityViewModelsDefaultClosure3(val fragment: Fragment) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // Calling this before the fragment is attached makes requireActivity throw.
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
