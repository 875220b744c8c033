package com.live.voicebar.ui.tabs.home

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * [viewModels] 委托所需的 CreationExtras 生产者。
 * 回退顺序：1. 自定义 -> 2. Owner 默认选项 -> 3. 空选项
 */
class TabHomePostListFragmentSpecialInlinedViewModelsDefaultClosure4(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val owner: Lazy<ViewModelStoreOwner>,
) : () -> CreationExtras {
    /**
     * A producer that returns null falls through to the owner's defaults, so returning null does
     * not mean empty extras.
     */
    override fun invoke(): CreationExtras {
        // 优先使用用户自定义的 extrasProducer
        extrasProducer?.invoke()?.let { return it }

        // 其次尝试获取 Owner 的默认选项
        return (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
        // 兜底使用空选项
            ?: CreationExtras.Empty
    }
}
