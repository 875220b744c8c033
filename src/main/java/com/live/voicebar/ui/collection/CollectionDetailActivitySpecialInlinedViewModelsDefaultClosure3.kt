/*
 * Produces CreationExtras for ViewModel creation. It uses the optional producer's result when the
 * producer exists and returns non-null, and otherwise falls back to the activity's default
 * creation extras.
 */
package com.live.voicebar.ui.collection

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class CollectionDetailActivitySpecialInlinedViewModelsDefaultClosure3(
    private val extrasProducer: Function0<CreationExtras?>?,
    private val activity: ComponentActivity
) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        val factoryPromise = extrasProducer?.invoke()
        return factoryPromise ?: activity.defaultViewModelCreationExtras
    }
}
