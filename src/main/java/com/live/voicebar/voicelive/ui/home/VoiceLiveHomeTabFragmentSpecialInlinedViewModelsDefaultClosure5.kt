/*
 * Supplies a ViewModelProvider.Factory: the lazy owner's default factory when that owner
 * implements HasDefaultViewModelProviderFactory, otherwise the captured fragment's own default
 * factory. Reading ownerDelegate.value forces the lazy owner on the first call.
 */
package com.live.voicebar.voicelive.ui.home

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class VoiceLiveHomeTabFragmentSpecialInlinedViewModelsDefaultClosure5 (val thisRef : Fragment, val ownerDelegate:Lazy<ViewModelStoreOwner>)  : () ->  ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return  ownerDelegate.value.let { owner ->
            (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                ?: thisRef.defaultViewModelProviderFactory
        }
    }
}
