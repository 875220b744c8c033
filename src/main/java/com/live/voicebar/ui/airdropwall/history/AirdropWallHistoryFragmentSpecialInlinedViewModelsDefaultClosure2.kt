/*
 * Wraps an owner producer and casts its result to ViewModelStoreOwner; the call throws if it
 * yields null or a non-owner.
 */
package com.live.voicebar.ui.airdropwall.history

import androidx.lifecycle.ViewModelStoreOwner

class AirdropWallHistoryFragmentSpecialInlinedViewModelsDefaultClosure2(
    private val ownerProducer: () -> Any?,
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer() as ViewModelStoreOwner
    }
}
