/*
 * Supplies creation extras for an activity-scoped view model. It uses the given producer when one
 * exists, and otherwise the host activity's defaults, which need an attached fragment.
 */
package com.live.voicebar.ui.collection

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class CollectionSaleFragmentSpecialInlinedActivityViewModelsDefaultClosure2(
    private val extrasProducer: (() -> CreationExtras)?,
    private val fragment: Fragment
) : () -> CreationExtras {

    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
    }
}
