/*
 * Returns the extras from extrasProducer when one is given, otherwise the activity's default
 * creation extras. The producer is called again on every invocation.
 */
package com.live.voicebar.album.editor

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class ImageEditActivitySpecialInlinedViewModelsDefaultClosure3(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity,
) : () -> CreationExtras {

    override fun invoke(): CreationExtras {
        val extrasProducerInvoked = extrasProducer?.invoke()
        if (extrasProducerInvoked != null) {
            return extrasProducerInvoked
        }
        return activity.defaultViewModelCreationExtras
    }
}
