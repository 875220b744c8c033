/*
 * Picks the view model creation extras: the producer's result when a producer is given, otherwise
 * the activity's default extras.
 */
package com.live.voicebar.ui.token

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class TokenDetailActivitySpecialInlinedViewModelsDefaultClosure3(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {

    override fun invoke(): CreationExtras {
        // With a null extrasProducer, the safe call skips the return.
        extrasProducer?.invoke()?.let { return it }
        return activity.defaultViewModelCreationExtras
    }
}
