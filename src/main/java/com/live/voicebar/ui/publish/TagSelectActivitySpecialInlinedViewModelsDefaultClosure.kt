/*
 * Returns the activity's default view-model factory on each call, for resolving view models tied
 * to this activity.
 */
package com.live.voicebar.ui.publish

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class TagSelectActivitySpecialInlinedViewModelsDefaultClosure(private val activity: ComponentActivity) :
    () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
