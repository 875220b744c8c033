/*
 * Supplies the host activity's ViewModelStore; requireActivity throws if the fragment has no
 * activity.
 */
package com.live.voicebar.ui.tabs.nft

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class HotTokenFragmentSpecialInlinedActivityViewModelsDefaultClosure(
    private val fragment: Fragment
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
