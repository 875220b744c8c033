/*
 * Returns the activity's ViewModelStore on each call, so view models are kept in that activity's
 * store.
 */
package com.live.voicebar.ui.airdropwall.detail

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class AirdropWallDetailActivitySpecialInlinedViewModelsDefaultClosure2(
    private val activity: ComponentActivity,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
