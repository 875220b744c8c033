/*
 * Returns the hosting activity's ViewModelStore, so ViewModels fetched through it are kept at
 * activity scope.
 */
package com.live.voicebar.ui.member.tabs

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProvider(
    private val fragment: Fragment
) : () -> ViewModelStore {

    override operator fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
