/*
 * Returns the given activity's default ViewModelProvider.Factory each time it is invoked, as a
 * no-argument function object.
 */
package com.live.voicebar.ui.tabs.nft.notify

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class CollectionRemindActivitySpecialInlinedViewModelsDefaultClosure(
    private val activity: ComponentActivity
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
