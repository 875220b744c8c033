package com.live.voicebar.ui.tabs.home

import androidx.lifecycle.ViewModelStoreOwner

/**
 * [viewModels] 委托所需的 Store Owner 解析器。
 * 负责从 [ownerProducer] 中取得 [ViewModelStoreOwner]
 */
class TabHomePostListFragmentSpecialInlinedViewModelsDefaultClosure2(
    private val ownerProducer: () -> Any?,
) : () -> ViewModelStoreOwner {
    /**
     * Throws ClassCastException if the producer returns something that is not a
     * ViewModelStoreOwner.
     */
    override fun invoke(): ViewModelStoreOwner = ownerProducer() as ViewModelStoreOwner
}
