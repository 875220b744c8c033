/*
 * Supplies the host activity's ViewModelStore, so view models are scoped to the activity, not this
 * fragment.
 */
package com.live.voicebar.ui.member.detailv2

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class MeTabFragmentV5SpecialInlinedActivityViewModelsDefaultClosure(
    val fragment: Fragment
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
