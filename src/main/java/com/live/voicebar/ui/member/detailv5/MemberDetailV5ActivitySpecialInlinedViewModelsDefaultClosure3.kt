/*
 * Supplies the CreationExtras for creating a view model: the caller's producer is tried first,
 * then the activity's defaults.
 */
package com.live.voicebar.ui.member.detailv5

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class MemberDetailV5ActivitySpecialInlinedViewModelsDefaultClosure3(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val activity: ComponentActivity
) :
    () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // Falls back to the activity's defaults when extrasProducer is null or returns null.
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }

}
