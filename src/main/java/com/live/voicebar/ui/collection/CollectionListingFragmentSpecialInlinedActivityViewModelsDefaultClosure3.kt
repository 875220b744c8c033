/*
 * Returns the host activity's default ViewModelProvider.Factory, read anew on each invoke;
 * requireActivity throws IllegalStateException if the fragment is not attached to an activity.
 */
package com.live.voicebar.ui.collection

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

/**
 * ViewModelProvider.Factory 提供者：用于在 Fragment 中创建与 Activity 作用域一致的 ViewModel。
 */

class CollectionListingFragmentSpecialInlinedActivityViewModelsDefaultClosure3(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory =
        fragment.requireActivity().defaultViewModelProviderFactory
}
