/*
 * Hands out the host activity's ViewModelStore, so stored ViewModels follow the activity's
 * lifetime.
 */
package com.live.voicebar.ui.search.tabs

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

/** Lambda providing the owning Activity's ViewModelStore. */
class SearchNftFragmentSpecialInlinedActivityViewModelsDefaultClosure(private val fragment: Fragment) :
    () -> ViewModelStore {
    /**
     * requireActivity throws when the fragment is detached.
     */
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
