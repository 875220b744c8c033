/*
 * Returns the activity's view model store when invoked, so the lookup waits until the store is
 * needed.
 */
package com.live.voicebar.ui.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class MainActivitySpecialInlinedViewModelsDefaultClosure5(
    val activity: ComponentActivity,
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore = activity.viewModelStore
}
