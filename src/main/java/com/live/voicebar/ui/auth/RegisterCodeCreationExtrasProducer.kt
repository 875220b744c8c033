/*
 * Supplies ViewModel creation extras, using the caller's producer when given and otherwise the
 * activity's default creation extras.
 */
package com.live.voicebar.ui.auth

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class RegisterCodeCreationExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
