/*
 * Returns the host activity's ViewModelStore, so view models are shared at activity scope; calling
 * it before the fragment attaches throws.
 */
package com.live.voicebar.ui.member.tabs

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

/**
 * 描述: Activity 的 ViewModelStore Provider
 */
class NftItemContentFragmentSpecialInlinedActivityViewModelsDefaultClosure(
    private val thisActivityViewModels: Fragment
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore = thisActivityViewModels.requireActivity().viewModelStore
}
