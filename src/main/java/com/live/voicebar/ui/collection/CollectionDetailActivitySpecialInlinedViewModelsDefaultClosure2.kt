/*
 * Supplies the activity's ViewModelStore as a zero-argument function, reading it from the activity
 * on each invocation.
 */
package com.live.voicebar.ui.collection

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class CollectionDetailActivitySpecialInlinedViewModelsDefaultClosure2(private val activity: ComponentActivity) :
    Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
