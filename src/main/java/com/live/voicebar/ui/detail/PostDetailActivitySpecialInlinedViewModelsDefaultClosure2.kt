/*
 * Returns the activity's ViewModelStore on each call, so any view model obtained through it
 * belongs to this activity's store.
 */
package com.live.voicebar.ui.detail

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class PostDetailActivitySpecialInlinedViewModelsDefaultClosure2(
    private val activity: ComponentActivity,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
