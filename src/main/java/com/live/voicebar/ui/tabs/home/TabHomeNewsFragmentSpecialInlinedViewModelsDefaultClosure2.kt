/*
 * Delegates to the wrapped producer and returns whatever ViewModelStoreOwner it yields on each
 * call.
 */
package com.live.voicebar.ui.tabs.home

import androidx.lifecycle.ViewModelStoreOwner

class TabHomeNewsFragmentSpecialInlinedViewModelsDefaultClosure2(
    private val ownerProducer: Function0<ViewModelStoreOwner>,
) : Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner = ownerProducer()
}
