/*
 * Supplies the hosting activity's default view-model factory; requireActivity throws
 * IllegalStateException if the fragment is not attached.
 */
package com.live.voicebar.ui.tabs.nft.follow

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

/**
 * 获取当前Fragment的ActivityViewModelProviderFactory
 */
class FollowCollectionFragmentSpecialInlinedActivityViewModelsDefaultClosure3(
    private val fragment: Fragment
) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
