/*
 * Zero-argument function returning the activity's ViewModelStore, read from the activity at each
 * call rather than stored when built.
 */
package com.live.voicebar.ui.auth

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class LoginInputVerifyCodeActivitySpecialInlinedViewModelsDefaultClosure2(private val activity: ComponentActivity):()->ViewModelStore{
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
