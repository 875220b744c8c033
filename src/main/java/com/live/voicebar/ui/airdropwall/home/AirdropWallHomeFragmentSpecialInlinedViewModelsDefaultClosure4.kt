/*
 * Produces CreationExtras: the given producer's result when a producer was passed, otherwise the
 * lazy owner's default extras if it implements HasDefaultViewModelProviderFactory, or
 * CreationExtras.Empty if not.
 */
package com.live.voicebar.ui.airdropwall.home

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class AirdropWallHomeFragmentSpecialInlinedViewModelsDefaultClosure4(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : () -> CreationExtras {

    /**
     * The lazy owner is read only when extrasProducer is null.
     */
    override operator fun invoke() = extrasProducer?.invoke() ?: ownerDelegate.value.let {
        if (it is HasDefaultViewModelProviderFactory) {
            it.defaultViewModelCreationExtras
        } else {
            CreationExtras.Empty
        }
    }
}
