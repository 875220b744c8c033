/*
 * Supplies a ViewModel store by returning the given activity's own store, so ViewModels are kept
 * in that activity's store.
 */
package com.live.voicebar.ui.auth

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class RegisterCodeViewModelStoreProducer(private val activity: ComponentActivity) :
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
