/*
 * Supplies the host activity's default ViewModelProvider.Factory, so activity-scoped view models
 * are built as the activity builds its own. The fragment must be attached.
 */
package com.live.voicebar.ui.collection

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class CollectionSaleFragmentSpecialInlinedActivityViewModelsDefaultClosure3(
    private val fragment: Fragment
) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
