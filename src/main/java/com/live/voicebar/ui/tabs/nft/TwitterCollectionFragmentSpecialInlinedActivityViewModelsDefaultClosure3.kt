/*
 * Supplies the hosting activity's default ViewModelProvider factory for activity-scoped view
 * models; requireActivity throws if the fragment is detached.
 */
package com.live.voicebar.ui.tabs.nft

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class TwitterCollectionFragmentSpecialInlinedActivityViewModelsDefaultClosure3(
    private val fragment: Fragment,
) : Function0<ViewModelProvider.Factory> {

    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
