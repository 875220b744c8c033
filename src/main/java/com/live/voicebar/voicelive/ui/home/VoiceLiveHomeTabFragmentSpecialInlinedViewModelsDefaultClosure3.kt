/*
 * Supplies the ViewModelStore of the owner held by the lazy delegate; reading value initializes
 * that delegate on the first call.
 */
package com.live.voicebar.voicelive.ui.home

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class VoiceLiveHomeTabFragmentSpecialInlinedViewModelsDefaultClosure3 (val ownerDelegate:Lazy<ViewModelStoreOwner>) : ()-> androidx.lifecycle.ViewModelStore  {

    override fun invoke(): ViewModelStore {
        return ownerDelegate.value.viewModelStore
    }
}
