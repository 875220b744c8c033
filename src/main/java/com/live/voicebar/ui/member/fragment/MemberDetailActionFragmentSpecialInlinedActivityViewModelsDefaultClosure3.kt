/*
 * Returns the host activity's default ViewModelProvider.Factory. requireActivity throws if the
 * fragment is not yet attached to an activity.
 */
package com.live.voicebar.ui.member.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class MemberDetailActionFragmentSpecialInlinedActivityViewModelsDefaultClosure3(private val fragment: Fragment) :
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
