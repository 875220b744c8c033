/*
 * Supplies the host activity's default ViewModel factory, used when a ViewModel is scoped to the
 * activity.
 */
package com.live.voicebar.ui.search.tabs

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

/** Lambda providing the owning Activity's ViewModelProvider.Factory. */
class SearchNftFragmentSpecialInlinedActivityViewModelsDefaultClosure3(private val fragment: Fragment) :
    () -> ViewModelProvider.Factory {
    /**
     * Throws if called while the fragment is not attached.
     */
    override fun invoke(): ViewModelProvider.Factory =
        fragment.requireActivity().defaultViewModelProviderFactory
}
