package com.live.voicebar.ui.tabs.home

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

/**
 * [viewModels] 委托所需的 Factory 生产者。
 * 优先获取 Owner 的默认 Factory，最后回退到 Fragment 默认 Factory。
 */
class TabHomePostListFragmentSpecialInlinedViewModelsDefaultClosure5(
    private val fragment: Fragment,
    private val owner: Lazy<ViewModelStoreOwner>,
) : () -> ViewModelProvider.Factory {
    /**
     * Owners that lack a default factory fall back to the fragment's factory, so a factory is
     * always returned.
     */
    override fun invoke(): ViewModelProvider.Factory {
        // 优先获取 Owner 的默认 Factory
        return (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
        // 回退到 Fragment 默认 Factory
            ?: fragment.defaultViewModelProviderFactory
    }
}
