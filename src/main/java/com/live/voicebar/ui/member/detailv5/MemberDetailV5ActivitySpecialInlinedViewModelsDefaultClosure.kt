/*
 * Supplies the activity's default ViewModel factory, read from the activity each time it is
 * invoked.
 */
package com.live.voicebar.ui.member.detailv5

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class MemberDetailV5ActivitySpecialInlinedViewModelsDefaultClosure(private val activity: ComponentActivity) :
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
