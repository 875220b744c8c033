package com.live.voicebar.ui.tabs.nft.goldendog.attention.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Supplies creation extras lazily, at the moment a view model is first created.
 */
class BaseGoldenDogAttentionActivitySpecialInlinedViewModelsDefaultClosure3(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val activity: ComponentActivity,
) : () -> CreationExtras {
    // Falls back to the activity's default extras when no producer is given or it yields null
    override fun invoke(): CreationExtras =
        extrasProducer?.invoke()
            ?: (activity.defaultViewModelCreationExtras)
}
