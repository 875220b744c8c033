/*
 * Supplies the given activity's own ViewModelStore on each invoke, as a store-producer function.
 */
package com.live.voicebar.ui.message.notice

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class NoticeActivitySpecialInlinedViewModelsDefaultClosure2(private val activity: ComponentActivity) :
    Function0<ViewModelStore> {
    override fun invoke() = activity.viewModelStore
}
