/*
 * Supplies the ViewModelStore of a lazily resolved owner.
 */
package com.live.voicebar.ui.tabs.emotion.subtab

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/**
 * 从 by 代理中提取出的 ViewModel 存储对象提供器。
 */
class EmotionFollowFragmentSpecialInlinedViewModelsDefaultClosure3(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        // Reading value runs the owner producer only once, the first time the store is requested.
        return ownerDelegate.value.viewModelStore
    }
}
