/*
 * Returns the given activity's ViewModelStore on each invocation, wrapped as a no-argument
 * function object.
 */
package com.live.voicebar.ui.tabs.nft.notify

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class CollectionRemindActivitySpecialInlinedViewModelsDefaultClosure2(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
