/*
 * Returns the activity's default ViewModelProvider.Factory on each call, acting as the factory
 * producer for view models requested by the search activity.
 */
package com.live.voicebar.ui.search

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class SearchActivitySpecialInlinedViewModelsDefaultClosure(
    private val activity: ComponentActivity,
) : () -> ViewModelProvider.Factory {

    override fun invoke() =
        activity.defaultViewModelProviderFactory
}
