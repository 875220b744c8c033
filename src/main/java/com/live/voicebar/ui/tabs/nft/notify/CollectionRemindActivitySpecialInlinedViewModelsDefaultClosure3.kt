/*
 * Yields creation extras for a ViewModel: the producer's result when a producer is given,
 * otherwise the activity's default creation extras.
 */
package com.live.voicebar.ui.tabs.nft.notify

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class CollectionRemindActivitySpecialInlinedViewModelsDefaultClosure3(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {
    override fun invoke(): CreationExtras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
}
