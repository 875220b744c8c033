/*
 * Zero-argument function giving the creation extras used to build a view model.
 */
package com.live.voicebar.ui.auth

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class LoginInputVerifyCodeActivitySpecialInlinedViewModelsDefaultClosure3(private val extrasProducer: (()-> CreationExtras?)?,private val activity: ComponentActivity): () -> CreationExtras{
    override fun invoke(): CreationExtras {
        // A null producer and a producer returning null both fall back to the activity's default
        // extras.
        return this.extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
