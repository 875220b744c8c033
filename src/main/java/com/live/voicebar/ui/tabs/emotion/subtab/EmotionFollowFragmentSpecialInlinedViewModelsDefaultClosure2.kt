/*
 * Adapts an untyped owner producer into a supplier of ViewModelStoreOwner.
 */
package com.live.voicebar.ui.tabs.emotion.subtab

import androidx.lifecycle.ViewModelStoreOwner

/**
 * ViewModel 存储拥有者的包装器，调用 ownerProducer 并返回具体的 [ViewModelStoreOwner]。
 */
class EmotionFollowFragmentSpecialInlinedViewModelsDefaultClosure2(
    private val ownerProducer: () -> Any?
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        // The cast throws ClassCastException when the producer returns null or a non-owner.
        return ownerProducer() as ViewModelStoreOwner
    }
}
