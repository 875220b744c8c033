/*
 * Resolves the CreationExtras used for view model creation. An explicit extras producer takes
 * precedence; without one, the extras come from the lazily resolved owner.
 */
package com.live.voicebar.ui.tabs.home

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class TabHomeNewsFragmentSpecialInlinedViewModelsDefaultClosure4(
    private val extrasProducer: Function0<CreationExtras>?,
    private val owner: Lazy<ViewModelStoreOwner>,
) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras =
        extrasProducer?.invoke() ?: owner.value.let { storeOwner ->
            if (storeOwner is HasDefaultViewModelProviderFactory) {
                storeOwner.defaultViewModelCreationExtras
            } else {
                // An owner without a default factory supplies no extras, so CreationExtras.Empty
                // is returned.
                CreationExtras.Empty
            }
        }
}
