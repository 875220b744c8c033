/*
 * Uses the given extras producer when one is present. Otherwise it falls back to the hosting
 * activity's default creation extras, which requires the fragment to be attached.
 */
package com.live.voicebar.ui.tabs.nft

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class TwitterCollectionFragmentSpecialInlinedActivityViewModelsDefaultClosure2(
    private val extrasProducer: (() -> CreationExtras)?,
    private val fragment: Fragment,
) : Function0<CreationExtras> {

    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
    }
}
