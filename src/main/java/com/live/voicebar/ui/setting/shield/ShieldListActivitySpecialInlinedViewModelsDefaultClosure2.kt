/*
 * Returns the activity's ViewModelStore, so view models obtained through it are kept for the
 * activity's lifetime.
 */
package com.live.voicebar.ui.setting.shield

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ShieldListActivitySpecialInlinedViewModelsDefaultClosure2(
    private val activity: ComponentActivity
) :
    Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore =
        activity.viewModelStore
}
