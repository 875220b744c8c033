/*
 * Picks the CreationExtras for an activity-scoped view model: the caller's extras first, otherwise
 * the activity's defaults.
 */
package com.live.voicebar.ui.search.tabs

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class SearchPostFragmentSpecialInlinedActivityViewModelsDefaultClosure2(
    val extrasProducer: (() -> CreationExtras?)?,
    val fragment: Fragment
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        extrasProducer?.let {
            // A non-null result returns at once; a null producer or a null result falls through to
            // the activity's defaults.
            it.invoke()?.let { extras -> return extras }
        }
        return fragment.requireActivity().defaultViewModelCreationExtras
    }
}
