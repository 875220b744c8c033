package com.live.voicebar.ui.search.tabs

import androidx.lifecycle.ViewModelStoreOwner

/** Lambda resolving the ViewModel owner from a producer lambda. */
class SearchNftFragmentSpecialInlinedViewModelsDefaultClosure2(private val ownerProducer: () -> Any) :
    () -> ViewModelStoreOwner {
    /**
     * The cast throws ClassCastException if the producer returns something that is not a
     * ViewModelStoreOwner.
     */
    override fun invoke(): ViewModelStoreOwner = ownerProducer() as ViewModelStoreOwner
}
