/*
 * Returns the activity's default ViewModelProvider.Factory whenever it is invoked, for use when
 * view models are created.
 */
package com.live.voicebar.ui.topic

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class TopicDetailActivitySpecialInlinedViewModelsDefaultClosure(private val activity: ComponentActivity) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
