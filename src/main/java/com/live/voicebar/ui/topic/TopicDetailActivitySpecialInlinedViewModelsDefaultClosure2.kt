/*
 * Returns the activity's ViewModelStore, so view models resolved through it are scoped to this
 * activity.
 */
package com.live.voicebar.ui.topic

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class TopicDetailActivitySpecialInlinedViewModelsDefaultClosure2(private val activity: ComponentActivity) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
