/*
 * Supplies the host activity's default ViewModelProvider.Factory, so creation uses the activity's
 * factory instead of the fragment's.
 */
package com.live.voicebar.ui.tabs.nft

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class HotTokenFragmentSpecialInlinedActivityViewModelsDefaultClosure3(
    private val fragment: Fragment
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = fragment.requireActivity().defaultViewModelProviderFactory
}
