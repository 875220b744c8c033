/*
 * Defers to the wrapped producer on every call and returns whatever ViewModelStoreOwner it yields,
 * uncached.
 */
package com.live.voicebar.ui.airdropwall.my

import androidx.lifecycle.ViewModelStoreOwner

class AirdropWallMyFragmentSpecialInlinedViewModelsDefaultClosure2(private val ownerProducer: () -> ViewModelStoreOwner) : () -> ViewModelStoreOwner {
	override fun invoke(): ViewModelStoreOwner = ownerProducer.invoke()
}
