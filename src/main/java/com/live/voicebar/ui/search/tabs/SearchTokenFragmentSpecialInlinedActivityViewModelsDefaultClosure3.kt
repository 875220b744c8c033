/*
 * Returns, on each call, the default view-model factory of the fragment's host activity.
 */
package com.live.voicebar.ui.search.tabs

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class SearchTokenFragmentSpecialInlinedActivityViewModelsDefaultClosure3(
    private val fragment: Fragment
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // Throws if the fragment is not attached to an activity yet.
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
