/*
 * Returns the activity's default ViewModelProvider factory, reading it from the activity each time
 * it is invoked instead of holding a copy.
 */
package com.live.voicebar.ui.detail

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class PostDetailActivitySpecialInlinedViewModelsDefaultClosure(
    private val activity: ComponentActivity,
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
