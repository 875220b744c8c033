/*
 * Produces CreationExtras: the producer's result when both the producer and that result are
 * non-null, otherwise the activity's default creation extras.
 */
package com.live.voicebar.ui.airdropwall.detail

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class AirdropWallDetailActivitySpecialInlinedViewModelsDefaultClosure3(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {
    override fun invoke(): CreationExtras =
        extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
}
