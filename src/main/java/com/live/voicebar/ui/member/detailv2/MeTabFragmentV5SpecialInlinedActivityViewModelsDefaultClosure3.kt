/*
 * Supplies the host activity's default ViewModelProvider.Factory; requireActivity throws if the
 * fragment is not attached to an activity.
 */
package com.live.voicebar.ui.member.detailv2

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class MeTabFragmentV5SpecialInlinedActivityViewModelsDefaultClosure3(
    val fragment: Fragment
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory =
        fragment.requireActivity().defaultViewModelProviderFactory
}
