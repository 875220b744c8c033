/*
 * Supplies the activity's default ViewModel factory as a zero-argument function, reading it again
 * on each invocation.
 */
package com.live.voicebar.ui.collection

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class CollectionDetailActivitySpecialInlinedViewModelsDefaultClosure(private val activity: ComponentActivity) :
    Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
