package com.live.voicebar.ui.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Supplies the view model creation extras, falling back to the activity's defaults.
 */
class MainActivitySpecialInlinedViewModelsDefaultClosure6(
    val extrasProducer: (() -> CreationExtras)?,
    val activity: ComponentActivity,
) : () -> CreationExtras {

    /**
     * The activity defaults are used only when no producer was given; a given producer fully
     * replaces them.
     */
    override fun invoke(): CreationExtras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
}
