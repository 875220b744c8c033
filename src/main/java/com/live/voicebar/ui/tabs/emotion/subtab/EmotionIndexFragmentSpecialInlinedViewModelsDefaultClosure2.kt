/*
 * Forwards each call to the wrapped owner producer, so the owner is fetched again on every call.
 */
package com.live.voicebar.ui.tabs.emotion.subtab

import androidx.lifecycle.ViewModelStoreOwner

class EmotionIndexFragmentSpecialInlinedViewModelsDefaultClosure2(private val ownerProducer: Function0<ViewModelStoreOwner>) : Function0<ViewModelStoreOwner> {
    override fun invoke() = ownerProducer.invoke()
}
