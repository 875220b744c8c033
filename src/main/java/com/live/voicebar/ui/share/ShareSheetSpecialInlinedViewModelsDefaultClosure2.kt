/*
 * Calls the owner producer and casts its result. A result that is not a ViewModelStoreOwner throws
 * ClassCastException.
 */
package com.live.voicebar.ui.share

import androidx.lifecycle.ViewModelStoreOwner

class ShareSheetSpecialInlinedViewModelsDefaultClosure2(
    private val ownerProducer: () -> Any?
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = ownerProducer() as ViewModelStoreOwner
}
