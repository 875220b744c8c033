/*
 * Provides the view model factory for a lazy view model lookup, taken from the activity's own
 * default factory.
 */
package com.live.voicebar.ui.tabs.nft.goldendog.attention.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class BaseGoldenDogAttentionActivitySpecialInlinedViewModelsDefaultClosure(private val activity: ComponentActivity) :
    () -> ViewModelProvider.Factory {
    /**
     * The factory is read at each call.
     */
    override operator fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
