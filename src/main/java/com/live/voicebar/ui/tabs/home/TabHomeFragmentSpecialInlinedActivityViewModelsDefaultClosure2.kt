/*
 * Produces creation extras for an activity-scoped view model, preferring a caller-supplied
 * producer.
 */
package com.live.voicebar.ui.tabs.home

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.internal.Lambda

class TabHomeFragmentSpecialInlinedActivityViewModelsDefaultClosure2(private val extrasProducer: Function0<CreationExtras?>?,private val thisActivityViewModels: Fragment):Lambda<CreationExtras>(0), Function0<CreationExtras> {
    /**
     * A null producer or a null result falls back to the activity's default extras.
     */
    override fun invoke(): CreationExtras = extrasProducer?.invoke() ?: thisActivityViewModels.requireActivity().defaultViewModelCreationExtras
}
