/*
 * Reads the activity's store on each invocation, so view models resolved through it are kept in
 * that activity's store.
 */
package com.live.voicebar.ui.airdropwall.order

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

/** Supplies the activity's view model store. */
class AirdropWallOrderEditActivitySpecialInlinedViewModelsDefaultClosure2(
    private val activity: ComponentActivity
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore = activity.viewModelStore
}
