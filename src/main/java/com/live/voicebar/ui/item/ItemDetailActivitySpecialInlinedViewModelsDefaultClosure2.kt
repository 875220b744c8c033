/*
 * Returns the activity's ViewModelStore when called, so the store is read lazily when a view model
 * is created.
 */
package com.live.voicebar.ui.item

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ItemDetailActivitySpecialInlinedViewModelsDefaultClosure2(private val activity: ComponentActivity) :
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
