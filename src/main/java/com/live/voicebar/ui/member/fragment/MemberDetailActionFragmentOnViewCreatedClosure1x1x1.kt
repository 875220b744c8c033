/*
 * Replaces the view model's activeFilter pair with the chosen ActiveType, keeping the current
 * first element, or an empty string if unset.
 */
package com.live.voicebar.ui.member.fragment

import com.live.voicebar.api.entity.ActiveType

class MemberDetailActionFragmentOnViewCreatedClosure1x1x1(private val fragment: MemberDetailActionFragment) :
    (ActiveType) -> Unit {
    override fun invoke(filter: ActiveType) {
        fragment.viewModel.activeFilter.value = fragment.viewModel.activeFilter.value?.first.orEmpty() to filter
    }
}
