/*
 * Returns the host activity's view-model store, so view models obtained through it are shared
 * across that activity; requireActivity throws if the fragment is detached.
 */
package com.live.voicebar.ui.tabs.nft.follow

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class FollowTokenFragmentSpecialInlinedActivityViewModelsDefaultClosure(
    private val fragment: Fragment
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
