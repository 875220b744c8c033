/*
 * Hands out the activity's ViewModelStore, so the fragment and its activity share the same view
 * model instances.
 */
package com.live.voicebar.ui.member.tabs

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class NftItemLikeContentFragmentSpecialInlinedActivityViewModelsDefaultClosure4(
    private val fragment: Fragment,
) : () -> ViewModelStore {
  override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
