/*
 * Returns the activity's default ViewModelProvider.Factory each time it is invoked, serving as the
 * factory producer when the activity's view model is obtained.
 */
package com.live.voicebar.ui.setting.shield

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ShieldListActivitySpecialInlinedViewModelsDefaultClosure(
    private val activity: ComponentActivity
) :
    Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory =
        activity.defaultViewModelProviderFactory
}
