/*
 * Gives the activity's ViewModelStore on each call, so the store is read from the activity only
 * when it is requested.
 */
package com.live.voicebar.ui.message

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ChatActivitySpecialInlinedViewModelsDefaultClosure2(
    private val activity: ComponentActivity
) : Function0<ViewModelStore> {

    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
