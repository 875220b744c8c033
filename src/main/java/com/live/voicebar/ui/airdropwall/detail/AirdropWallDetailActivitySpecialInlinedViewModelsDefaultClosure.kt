/*
 * Returns the activity's default ViewModelProvider.Factory on each call, so the lookup waits until
 * a caller needs it.
 */
package com.live.voicebar.ui.airdropwall.detail

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class AirdropWallDetailActivitySpecialInlinedViewModelsDefaultClosure(
    private val activity: ComponentActivity,
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
