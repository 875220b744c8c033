/*
 * Supplies the activity's ViewModelStore on each invocation, so view models obtained through it
 * are held by that activity.
 */
package com.live.voicebar.album.editor

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ImageEditActivitySpecialInlinedViewModelsDefaultClosure2(
    private val activity: ComponentActivity,
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }

}
