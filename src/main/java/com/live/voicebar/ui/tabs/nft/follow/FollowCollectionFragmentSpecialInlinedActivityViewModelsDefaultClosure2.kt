/*
 * Supplies creation extras for activity-scoped view models. The caller's producer wins, and the
 * activity's defaults are used when there is no producer or it returns null.
 */
package com.live.voicebar.ui.tabs.nft.follow

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * 获取ActivityCreationExtras
 * @param extrasProducer ViewModel的默认参数
 */
class FollowCollectionFragmentSpecialInlinedActivityViewModelsDefaultClosure2(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val fragment: Fragment
) : () -> CreationExtras {

    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
    }
}
