/*
 * Returns the activity's ViewModelStore, so the view models it holds live as long as that
 * activity.
 */
package com.live.voicebar.ui.token

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class TokenDetailActivitySpecialInlinedViewModelsDefaultClosure2(private val activity: ComponentActivity) : () -> ViewModelStore {

    override fun invoke() = activity.viewModelStore
}
