/*
 * Returns the hosting activity's default ViewModel factory, read at each call; requireActivity
 * throws if the fragment is not attached by then.
 */
package com.live.voicebar.ui.member.tabs

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactoryProvider(
    private val fragment: Fragment
) : () -> ViewModelProvider.Factory {

    override operator fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
