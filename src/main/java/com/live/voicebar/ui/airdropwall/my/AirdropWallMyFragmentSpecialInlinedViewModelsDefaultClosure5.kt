/*
 * Chooses the view model factory: the owner's default factory when the owner offers one, else the
 * fragment's own default factory.
 */
package com.live.voicebar.ui.airdropwall.my

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class AirdropWallMyFragmentSpecialInlinedViewModelsDefaultClosure5(
	private val thisViewModels: Fragment,
	private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : () -> ViewModelProvider.Factory {
	override fun invoke(): ViewModelProvider.Factory {
		// Reading the lazy value resolves the owner here if it was not yet produced.
		val owner = ownerDelegate.value
		return (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory ?: thisViewModels.defaultViewModelProviderFactory
	}
}
