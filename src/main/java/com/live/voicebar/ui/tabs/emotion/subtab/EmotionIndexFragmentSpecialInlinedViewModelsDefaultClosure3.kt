/*
 * Returns the view-model store of the lazily created owner. The first call creates the owner, and
 * later calls reuse it.
 */
package com.live.voicebar.ui.tabs.emotion.subtab

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class EmotionIndexFragmentSpecialInlinedViewModelsDefaultClosure3(private val ownerDelegate: Lazy<ViewModelStoreOwner>) : Function0<ViewModelStore> {
    override fun invoke() = ownerDelegate.value.viewModelStore
}
