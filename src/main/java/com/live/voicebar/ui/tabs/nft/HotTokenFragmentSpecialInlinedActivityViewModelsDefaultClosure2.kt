/*
 * Supplies CreationExtras for a view model request: the producer's result when a producer is
 * given, otherwise the host activity's default extras.
 */
package com.live.voicebar.ui.tabs.nft

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class HotTokenFragmentSpecialInlinedActivityViewModelsDefaultClosure2(
    private val extrasProducer: (() -> CreationExtras)?,
    private val fragment: Fragment
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke()
            ?: fragment.requireActivity().defaultViewModelCreationExtras
    }
}
