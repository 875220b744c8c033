/*
 * Lets a lazily resolved view model use the activity's default factory, which is read only when
 * this function is invoked.
 */
package com.live.voicebar.ui.airdropwall.order

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

/** Supplies the activity's default view model factory. */
class AirdropWallOrderEditActivitySpecialInlinedViewModelsDefaultClosure(
    private val activity: ComponentActivity
) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
