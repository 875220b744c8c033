package com.live.voicebar.ui.search.tabs

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/** Lambda providing the ViewModelStore of a lazily resolved owner. */
class SearchNftFragmentSpecialInlinedViewModelsDefaultClosure3(private val ownerDelegate: Lazy<ViewModelStoreOwner>) :
    () -> ViewModelStore {
    /**
     * Reading the value resolves the lazy owner on first access, so the owner producer is not
     * called before the store is needed.
     */
    override fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}
