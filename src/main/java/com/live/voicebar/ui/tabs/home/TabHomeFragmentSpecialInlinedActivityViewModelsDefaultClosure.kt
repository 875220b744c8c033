/*
 * Supplies the hosting activity's ViewModelStore, so view models resolved through it are scoped to
 * the activity rather than the fragment.
 */
package com.live.voicebar.ui.tabs.home

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore
import kotlin.jvm.internal.Lambda

class TabHomeFragmentSpecialInlinedActivityViewModelsDefaultClosure(private val thisActivityViewModels: Fragment):Lambda<ViewModelStore>(0), Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = thisActivityViewModels.requireActivity().viewModelStore
}
