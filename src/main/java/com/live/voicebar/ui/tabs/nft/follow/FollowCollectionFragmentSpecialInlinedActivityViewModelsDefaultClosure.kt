/*
 * Supplies the hosting activity's ViewModelStore, so view models obtained through it are shared
 * with the activity and outlive this fragment.
 */
package com.live.voicebar.ui.tabs.nft.follow

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

/**
 * 获取当前Activity作用域的ViewModelStore
 */
class FollowCollectionFragmentSpecialInlinedActivityViewModelsDefaultClosure(
    private val fragment: Fragment
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
