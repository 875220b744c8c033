/*
 * Supplies CreationExtras for a view model scoped to the host activity.
 */
package com.live.voicebar.ui.member.tabs

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * 描述: Activity 的 ViewModel CreationExtras Provider
 */
class NftItemContentFragmentSpecialInlinedActivityViewModelsDefaultClosure2(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val thisActivityViewModels: Fragment
) : () -> CreationExtras {

    /**
     * A given producer's result wins; if the producer is absent or returns null, the host
     * activity's defaults are used.
     */
    override fun invoke(): CreationExtras = extrasProducer?.invoke()
        ?: thisActivityViewModels.requireActivity().defaultViewModelCreationExtras
}
