/*
 * Supplies the host activity's default ViewModelProvider factory for building activity-scoped view
 * models.
 */
package com.live.voicebar.ui.member.tabs

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class LikedContentFragmentSpecialInlinedActivityViewModelsDefaultClosure3(
    private val fragment: Fragment
) : () -> ViewModelProvider.Factory {

    /**
     * Throws if the fragment is not attached.
     */
    override fun invoke(): ViewModelProvider.Factory = fragment.requireActivity().defaultViewModelProviderFactory
}
