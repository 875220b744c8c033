/*
 * Produces the creation extras for building the view model, preferring the caller-supplied
 * producer and otherwise drawing on the lazily resolved owner.
 */
package com.live.voicebar.ui.airdropwall.my

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class AirdropWallMyFragmentSpecialInlinedViewModelsDefaultClosure4(private val extrasProducer: (() -> CreationExtras)?, private val ownerDelegate: Lazy<ViewModelStoreOwner>) : () -> CreationExtras {
	override fun invoke(): CreationExtras {
		val producer = extrasProducer
		// A null producer gives null extras, which then fails the type check below.
		val extras = if (producer == null) null else producer.invoke()
		if (extras !is CreationExtras) {
			// Fall back to the owner's default extras, then to empty extras
			val owner = ownerDelegate.value
			// An owner without a default factory gets CreationExtras.Empty.
			return (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
		} else {
			return extras
		}
	}
}
