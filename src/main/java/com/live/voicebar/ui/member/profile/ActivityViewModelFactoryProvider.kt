/*
 * Returns the activity's default ViewModel factory each time it is invoked, so ViewModels are
 * built by the activity's factory.
 */
package com.live.voicebar.ui.member.profile

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactoryProvider(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
