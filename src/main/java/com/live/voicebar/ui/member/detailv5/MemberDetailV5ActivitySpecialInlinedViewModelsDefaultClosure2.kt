/*
 * Returns the activity's own ViewModelStore, so view models created through it live in that
 * activity's store.
 */
package com.live.voicebar.ui.member.detailv5

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class MemberDetailV5ActivitySpecialInlinedViewModelsDefaultClosure2(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }

}
