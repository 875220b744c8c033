/*
 * Yields creation extras for a view model: those from the given producer when one is set,
 * otherwise the activity's defaults.
 */
package com.live.voicebar.ui.item

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class ItemDetailActivitySpecialInlinedViewModelsDefaultClosure3(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {
    override fun invoke(): CreationExtras =
        extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
}
