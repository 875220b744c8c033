/*
 * Supplies CreationExtras for activity-scoped view models.
 */
package com.live.voicebar.ui.member.detailv2

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class MeTabFragmentV5SpecialInlinedActivityViewModelsDefaultClosure2(
    val extrasProducer: (() -> CreationExtras?)?,
    val fragment: Fragment
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // The producer's extras win; if it is null or returns null, the host activity's defaults
        // are used.
        return extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
    }
}
