/*
 * Hands back the activity's default ViewModelProvider factory whenever invoked, looking it up on
 * the activity at call time.
 */
package com.live.voicebar.ui.detail

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class PostDetailActivitySpecialInlinedViewModelsDefaultClosure4(
    private val activity: ComponentActivity,
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
