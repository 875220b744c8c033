package com.live.voicebar.ui.search.tabs

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Lambda providing creation extras for a lazily resolved owner. If no custom producer is provided, defers
 * to the owner's defaultViewModelCreationExtras (if HasDefaultViewModelProviderFactory) or
 * [CreationExtras.Empty].
 */
class SearchNftFragmentSpecialInlinedViewModelsDefaultClosure4(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : () -> CreationExtras {
    /**
     * Lookup order is the custom producer, then the owner's defaults, then Empty. Owners without a
     * default factory, and producers returning null, both end at Empty.
     */
    override fun invoke(): CreationExtras =
        extrasProducer?.invoke()
            ?: (ownerDelegate.value as? HasDefaultViewModelProviderFactory)
                ?.defaultViewModelCreationExtras ?: CreationExtras.Empty
}
