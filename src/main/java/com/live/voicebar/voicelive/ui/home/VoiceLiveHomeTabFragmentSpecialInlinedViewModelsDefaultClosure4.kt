/*
 * Supplies CreationExtras: the captured extrasProducer's result when that producer is non-null,
 * otherwise the lazy owner's default extras if the owner implements
 * HasDefaultViewModelProviderFactory, else CreationExtras.Empty.
 */
package com.live.voicebar.voicelive.ui.home

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class VoiceLiveHomeTabFragmentSpecialInlinedViewModelsDefaultClosure4 (val extrasProducer:(()->CreationExtras)?, val ownerDelegate : Lazy<ViewModelStoreOwner>) : ()-> CreationExtras {
    override fun invoke(): CreationExtras {
        return  extrasProducer?.invoke() ?: run {
            val owner = ownerDelegate.value
            (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                ?: CreationExtras.Empty
        }
    }
}
