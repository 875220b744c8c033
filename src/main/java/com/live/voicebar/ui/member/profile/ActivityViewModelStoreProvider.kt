/*
 * Returns the activity's ViewModelStore on each call, so ViewModels are kept in the activity's
 * scope.
 */
package com.live.voicebar.ui.member.profile

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProvider(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
