/*
 * Supplies the ViewModelProvider.Factory for a fragment's view-model delegate. It uses the
 * resolved owner's default factory when the owner offers one, and otherwise falls back to the
 * fragment's own default factory.
 */
package com.live.voicebar.ui.detail

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class ReviewSheetSpecialInlinedViewModelsDefaultClosure5(
    private val viewModelsFragment: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : (() -> ViewModelProvider.Factory) {
    override fun invoke(): ViewModelProvider.Factory {
        // Reading value forces the lazy owner to be created here, the first time a factory is
        // requested.
        val ownerDelegateValue = ownerDelegate.value
        return if (ownerDelegateValue is HasDefaultViewModelProviderFactory) {
            ownerDelegateValue.defaultViewModelProviderFactory
        } else {
            viewModelsFragment.defaultViewModelProviderFactory
        }
    }

}
