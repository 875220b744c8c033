/*
 * Resolves creation extras for activity-scoped view models. The producer's result is used when it
 * exists and is non-null; otherwise the host activity's defaults are used, which needs an attached
 * fragment.
 */
package com.live.voicebar.ui.tabs.bottle

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class TabBottleFragmentSpecialInlinedActivityViewModelsDefaultClosure2(
    val extrasProducer: (() -> CreationExtras?)?,
    val fragment: Fragment
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
    }
}
