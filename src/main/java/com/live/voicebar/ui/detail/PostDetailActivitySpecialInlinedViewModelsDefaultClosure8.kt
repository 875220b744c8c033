/*
 * Supplies the activity's ViewModelStore per call, so view models resolved with it live in this
 * activity's store.
 */
package com.live.voicebar.ui.detail

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class PostDetailActivitySpecialInlinedViewModelsDefaultClosure8(
    private val activity: ComponentActivity,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
