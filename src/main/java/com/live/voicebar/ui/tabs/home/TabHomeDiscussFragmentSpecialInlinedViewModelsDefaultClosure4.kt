/*
 * Supplies CreationExtras. The given extrasProducer is used whenever it is non-null. Otherwise the
 * lazy owner's default extras are used if it implements HasDefaultViewModelProviderFactory, and
 * CreationExtras.Empty if it does not.
 */
package com.live.voicebar.ui.tabs.home

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.ViewModelStoreOwner

class TabHomeDiscussFragmentSpecialInlinedViewModelsDefaultClosure4(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {
    override fun invoke(): CreationExtras =
        extrasProducer?.invoke() ?: run {
            val owner = ownerDelegate.value
            (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
        }
}
