/*
 * Returns the activity's default ViewModelProvider.Factory each time it is invoked, serving as a
 * second factory producer for view models requested by the search activity.
 */
package com.live.voicebar.ui.search

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class SearchActivitySpecialInlinedViewModelsDefaultClosure4(
    private val activity: ComponentActivity,
) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
