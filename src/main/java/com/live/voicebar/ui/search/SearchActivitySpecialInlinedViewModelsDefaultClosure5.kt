/*
 * Hands back the wrapped activity's ViewModelStore on every invoke, scoping view models to that
 * activity.
 */
package com.live.voicebar.ui.search

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class SearchActivitySpecialInlinedViewModelsDefaultClosure5(val activity: ComponentActivity) :
    Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
