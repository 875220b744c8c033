/*
 * Forwards each call to the given owner producer, so the owner is looked up afresh every time.
 */
package com.live.voicebar.ui.search.tabs

import androidx.lifecycle.ViewModelStoreOwner

class SearchTokenFragmentSpecialInlinedViewModelsDefaultClosure2(
    private val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer()
    }
}
