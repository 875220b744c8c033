/*
 * Gives the activity's ViewModelStore each time it is invoked, tying view models fetched through
 * it to this activity.
 */
package com.live.voicebar.ui.detail

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class PostDetailActivitySpecialInlinedViewModelsDefaultClosure5(
    private val activity: ComponentActivity,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
