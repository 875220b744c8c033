/*
 * Calls the wrapped producer on every invocation, so the owner is looked up each time.
 */
package com.live.voicebar.ui.tabs.home

import androidx.lifecycle.ViewModelStoreOwner

class IndexFragmentSpecialInlinedViewModelsDefaultClosure2(
    private val ownerProducer: () -> ViewModelStoreOwner,
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = ownerProducer()
}
