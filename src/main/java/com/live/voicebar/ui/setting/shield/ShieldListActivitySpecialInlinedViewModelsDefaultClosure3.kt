/*
 * Picks the creation extras used to build a view model. It takes the caller's extrasProducer
 * result when both the producer and its result are non-null, and otherwise falls back to the
 * activity's default extras.
 */
package com.live.voicebar.ui.setting.shield

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class ShieldListActivitySpecialInlinedViewModelsDefaultClosure3(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val activity: ComponentActivity
) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
