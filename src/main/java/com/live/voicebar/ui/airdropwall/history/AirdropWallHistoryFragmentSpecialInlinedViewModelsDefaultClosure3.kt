/*
 * Yields the ViewModelStore of the lazily resolved owner; the first read of value runs the owner
 * lookup, and later calls reuse it.
 */
package com.live.voicebar.ui.airdropwall.history

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class AirdropWallHistoryFragmentSpecialInlinedViewModelsDefaultClosure3(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return ownerDelegate.value.viewModelStore
    }
}
