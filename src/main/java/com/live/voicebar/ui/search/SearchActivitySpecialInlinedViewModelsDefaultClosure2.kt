/*
 * Returns the activity's ViewModelStore, so view models fetched through it share the activity's
 * lifetime.
 */
package com.live.voicebar.ui.search

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class SearchActivitySpecialInlinedViewModelsDefaultClosure2(
    private val activity: ComponentActivity,
) : () -> ViewModelStore {

    override fun invoke() =
        activity.viewModelStore
}
