/*
 * Supplies the activity's default ViewModelProvider.Factory, read on each invocation rather than
 * captured when this object is built.
 */
package com.live.voicebar.album.editor

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ImageEditActivitySpecialInlinedViewModelsDefaultClosure(
    private val activity: ComponentActivity,
) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
