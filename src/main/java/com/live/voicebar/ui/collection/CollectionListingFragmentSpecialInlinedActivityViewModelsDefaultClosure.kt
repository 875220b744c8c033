/*
 * Returns the host activity's ViewModelStore, giving activity-scoped view models; requireActivity
 * throws IllegalStateException when the fragment is not attached.
 */
package com.live.voicebar.ui.collection

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

/**
 * ViewModelStore 提供者：返回宿主 Activity 的 ViewModelStore。
 */

class CollectionListingFragmentSpecialInlinedActivityViewModelsDefaultClosure(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
