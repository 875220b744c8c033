/*
 * Returns the host activity's default ViewModelProvider.Factory, and requireActivity throws
 * IllegalStateException if the fragment is detached when this runs.
 */
package com.live.voicebar.ui.member.tabs

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class NftItemLikeContentFragmentSpecialInlinedActivityViewModelsDefaultClosure3(
    private val fragment: Fragment,
) : () -> ViewModelProvider.Factory {
  override fun invoke(): ViewModelProvider.Factory =
      fragment.requireActivity().defaultViewModelProviderFactory
}
