/*
 * Reads the view model store from the lazily resolved owner, so the owner is produced only on
 * first access.
 */
package com.live.voicebar.ui.airdropwall.my

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class AirdropWallMyFragmentSpecialInlinedViewModelsDefaultClosure3(private val ownerDelegate: Lazy<ViewModelStoreOwner>) : () -> ViewModelStore {
	override fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}
