/*
 * Forwards each invocation to the stored owner producer, returning whatever ViewModelStoreOwner
 * that producer gives at that moment.
 */
package com.live.voicebar.ui.airdropwall.home

import androidx.lifecycle.ViewModelStoreOwner

class AirdropWallHomeFragmentSpecialInlinedViewModelsDefaultClosure2(
    private val ownerProducer: () -> ViewModelStoreOwner,
) : () -> ViewModelStoreOwner {

    override operator fun invoke() = ownerProducer()
}
