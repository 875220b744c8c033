/*
 * Supplies the host activity's ViewModelStore, so view models from it are shared with the
 * activity. requireActivity throws when the fragment is unattached.
 */
package com.live.voicebar.ui.collection

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class CollectionSaleFragmentSpecialInlinedActivityViewModelsDefaultClosure(
    private val fragment: Fragment
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
