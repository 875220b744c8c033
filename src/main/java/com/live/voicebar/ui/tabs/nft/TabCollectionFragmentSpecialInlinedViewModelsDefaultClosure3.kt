/*
 * Returns the view model store of the owner held in the Lazy. The owner is resolved on the first
 * access to the Lazy, not when this object is built.
 */
package com.live.voicebar.ui.tabs.nft

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/**
 * @property ownerDelegate Lazy<ViewModelStoreOwner>
 */
class TabCollectionFragmentSpecialInlinedViewModelsDefaultClosure3(private val ownerDelegate: Lazy<ViewModelStoreOwner>) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return ownerDelegate.value.viewModelStore
    }

}
