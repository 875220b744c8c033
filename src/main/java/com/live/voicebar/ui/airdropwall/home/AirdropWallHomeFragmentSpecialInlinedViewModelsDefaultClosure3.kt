/*
 * Reads the lazy owner, creating it on first invoke, and returns its viewModelStore, so the owner
 * is not built until a store is needed.
 */
package com.live.voicebar.ui.airdropwall.home

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class AirdropWallHomeFragmentSpecialInlinedViewModelsDefaultClosure3(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : () -> ViewModelStore {
    override operator fun invoke() = ownerDelegate.value.viewModelStore
}
