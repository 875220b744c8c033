/*
 * Supplies the activity's default ViewModelProvider factory on every call, fetched from the
 * activity rather than stored.
 */
package com.live.voicebar.ui.detail

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class PostDetailActivitySpecialInlinedViewModelsDefaultClosure7(
    private val activity: ComponentActivity,
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
