/*
 * Reads the ViewModelStore from the lazy owner. The owner is resolved on the first call and reused
 * afterwards.
 */
package com.live.voicebar.ui.tabs.home

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/**
 * [viewModels] 委托所需的 ViewModelStore 生产者。
 */
class TabHomePostListFragmentSpecialInlinedViewModelsDefaultClosure3(
    private val owner: Lazy<ViewModelStoreOwner>,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = owner.value.viewModelStore
}
