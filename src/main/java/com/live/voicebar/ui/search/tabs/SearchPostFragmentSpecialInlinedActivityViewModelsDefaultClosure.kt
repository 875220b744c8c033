/*
 * Supplies the hosting activity's ViewModelStore, so view models obtained through it are scoped to
 * the activity.
 */
package com.live.voicebar.ui.search.tabs

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class SearchPostFragmentSpecialInlinedActivityViewModelsDefaultClosure(val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        // requireActivity throws if the fragment is not attached.
        return fragment.requireActivity().viewModelStore
    }
}
