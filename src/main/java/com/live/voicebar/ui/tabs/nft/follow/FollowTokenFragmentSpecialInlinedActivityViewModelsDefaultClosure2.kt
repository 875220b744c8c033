/*
 * Supplies creation extras for building a view model: the producer's result when a producer is
 * given, otherwise the host activity's default extras.
 */
package com.live.voicebar.ui.tabs.nft.follow

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class FollowTokenFragmentSpecialInlinedActivityViewModelsDefaultClosure2(
    private val extrasProducer: (() -> CreationExtras)?,
    private val fragment: Fragment
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
    }
}
