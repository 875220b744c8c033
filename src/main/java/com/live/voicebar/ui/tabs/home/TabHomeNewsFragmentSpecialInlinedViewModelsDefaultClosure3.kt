/*
 * Returns the viewModelStore of the lazily resolved owner, so the owner is first resolved only
 * when this is first invoked.
 */
package com.live.voicebar.ui.tabs.home

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class TabHomeNewsFragmentSpecialInlinedViewModelsDefaultClosure3(
    private val owner: Lazy<ViewModelStoreOwner>,
) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = owner.value.viewModelStore
}
