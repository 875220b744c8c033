/*
 * Supplies the activity's default ViewModel factory when called, so it is read lazily when a view
 * model is created.
 */
package com.live.voicebar.ui.item

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ItemDetailActivitySpecialInlinedViewModelsDefaultClosure(val activity: ComponentActivity) :
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
