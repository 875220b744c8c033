/*
 * Zero-argument function returning the activity's default ViewModelProvider.Factory, read at each
 * call rather than captured at construction.
 */
package com.live.voicebar.ui.auth

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class LoginInputVerifyCodeActivitySpecialInlinedViewModelsDefaultClosure(private val activity: ComponentActivity):()->ViewModelProvider.Factory{
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
