/*
 * Calls the wrapped producer again on every invocation and keeps no result of its own.
 */
package com.live.voicebar.ui.tabs.home

import androidx.lifecycle.ViewModelStoreOwner

class TabHomeDiscussFragmentSpecialInlinedViewModelsDefaultClosure2(
    private val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = ownerProducer()
}
