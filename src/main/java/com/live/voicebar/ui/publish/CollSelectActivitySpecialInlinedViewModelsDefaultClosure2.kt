/*
 * Supplies the activity's ViewModelStore on each invoke, as the store producer a view-model lookup
 * needs.
 */
package com.live.voicebar.ui.publish

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class CollSelectActivitySpecialInlinedViewModelsDefaultClosure2(
    private val activity: ComponentActivity,
) : Function0<ViewModelStore> {

    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
