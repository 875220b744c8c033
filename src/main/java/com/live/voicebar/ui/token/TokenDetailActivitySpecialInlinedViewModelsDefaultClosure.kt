/*
 * Each call returns the activity's default ViewModelProvider factory, which is then used to create
 * the view model.
 */
package com.live.voicebar.ui.token

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class TokenDetailActivitySpecialInlinedViewModelsDefaultClosure(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {

    override fun invoke() = activity.defaultViewModelProviderFactory
}
