/*
 * Resolves CreationExtras for ViewModel creation: an explicit producer's result comes first, then
 * the owner's defaults, then an empty set.
 */
package com.live.voicebar.ui.tabs.emotion.subtab

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * ViewModel 额外参数提供器，负责根据不同存储对象类型返回合适的 [CreationExtras]。
 */
class EmotionFollowFragmentSpecialInlinedViewModelsDefaultClosure4(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // 额外参数提供器给出非空结果时直接使用。
        extrasProducer?.invoke()?.let { return it }
        // 否则取存储拥有者的默认额外参数，都没有时返回空参数。
        val owner = ownerDelegate.value
        // Only this fallback path resolves the lazy owner; an owner without a default factory
        // yields CreationExtras.Empty.
        return (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
            ?: CreationExtras.Empty
    }
}
