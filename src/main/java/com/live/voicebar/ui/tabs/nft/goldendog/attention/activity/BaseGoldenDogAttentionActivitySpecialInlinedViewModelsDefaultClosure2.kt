/*
 * Supplies the activity's own ViewModelStore each time the function is invoked, so view models are
 * scoped to that activity.
 */
package com.live.voicebar.ui.tabs.nft.goldendog.attention.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class BaseGoldenDogAttentionActivitySpecialInlinedViewModelsDefaultClosure2(private val activity: ComponentActivity) :
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
