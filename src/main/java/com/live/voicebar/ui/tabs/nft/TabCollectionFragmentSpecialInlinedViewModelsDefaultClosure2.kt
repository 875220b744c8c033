/*
 * Calls the owner producer on every invocation and casts the result to ViewModelStoreOwner; a
 * result that is not an owner throws ClassCastException.
 */
package com.live.voicebar.ui.tabs.nft

import androidx.lifecycle.ViewModelStoreOwner

/**
 * 创建 [ViewModelStoreOwner] 的方式
 */
class TabCollectionFragmentSpecialInlinedViewModelsDefaultClosure2(private val ownerProducer: () -> Any) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer() as ViewModelStoreOwner
    }

}
