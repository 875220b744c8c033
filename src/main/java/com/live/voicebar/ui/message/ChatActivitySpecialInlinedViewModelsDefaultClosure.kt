/*
 * Returns the activity's default ViewModelProvider.Factory on each call, so the factory is read
 * when it is needed and not when this object is built.
 */
package com.live.voicebar.ui.message

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ChatActivitySpecialInlinedViewModelsDefaultClosure(
    private val activity: ComponentActivity
) : Function0<ViewModelProvider.Factory> {

    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
