/*
 * Returns the activity's view-model store on each call, read when invoked rather than stored at
 * construction.
 */
package com.live.voicebar.ui.publish

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class TagSelectActivitySpecialInlinedViewModelsDefaultClosure2(private val activity: ComponentActivity) :
    () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
