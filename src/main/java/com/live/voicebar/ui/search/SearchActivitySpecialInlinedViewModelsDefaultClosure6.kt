/*
 * Produces CreationExtras for building view models, preferring a supplied producer over the
 * activity's defaults.
 */
package com.live.voicebar.ui.search

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class SearchActivitySpecialInlinedViewModelsDefaultClosure6(
    val extrasProducer: (() -> CreationExtras)?,
    val activity: ComponentActivity
) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        // A null extrasProducer falls back to defaultViewModelCreationExtras.
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
