/*
 * Produces CreationExtras for a ViewModel lookup, preferring a caller-supplied producer over the
 * activity's defaults.
 */
package com.live.voicebar.ui.message.notice

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class NoticeActivitySpecialInlinedViewModelsDefaultClosure3(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity,
) : Function0<CreationExtras> {
    /**
     * The activity defaults are used only when no producer was passed in.
     */
    override fun invoke() = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
}
