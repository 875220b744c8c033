/*
 * Returns the host activity's ViewModelStore, so view models resolved through it are scoped to the
 * activity.
 */
package com.live.voicebar.ui.member.tabs

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class PostLikedContentInProfileFragmentSpecialInlinedActivityViewModelsDefaultClosure(
    private val fragment: Fragment,
) : () -> ViewModelStore {

    /**
     * requireActivity throws if the fragment is not attached to an activity.
     */
    override fun invoke(): ViewModelStore =
        fragment.requireActivity().viewModelStore
}
