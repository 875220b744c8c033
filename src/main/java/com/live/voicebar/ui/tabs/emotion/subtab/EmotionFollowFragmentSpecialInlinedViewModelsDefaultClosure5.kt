/*
 * Chooses the ViewModelProvider.Factory: the lazily resolved owner's default factory when it
 * exposes one, otherwise the fragment's own default factory.
 */
package com.live.voicebar.ui.tabs.emotion.subtab

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

/**
 * ViewModel 工厂提供器，优先使用存储拥有者的默认工厂，否则使用 Fragment 的默认工厂。
 */
class EmotionFollowFragmentSpecialInlinedViewModelsDefaultClosure5(
    private val fragment: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // Resolving the lazy owner here may run its producer for the first time.
        val owner = ownerDelegate.value
        return (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
            ?: fragment.defaultViewModelProviderFactory
    }
}
