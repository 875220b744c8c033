/*
 * Supplies the activity's default ViewModelProvider.Factory, read fresh on each invoke, as the
 * factory producer for a view-model lookup.
 */
package com.live.voicebar.ui.publish

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class CollSelectActivitySpecialInlinedViewModelsDefaultClosure(
    private val activity: ComponentActivity,
) : Function0<ViewModelProvider.Factory> {

    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
