/*
 * Supplier that calls the captured ownerProducer on every invocation and returns its
 * ViewModelStoreOwner without caching it.
 */
package com.live.voicebar.voicelive.ui.home

import androidx.lifecycle.ViewModelStoreOwner

class VoiceLiveHomeTabFragmentSpecialInlinedViewModelsDefaultClosure2 (val ownerProducer:()->ViewModelStoreOwner) : () ->ViewModelStoreOwner{
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer()
    }
}
