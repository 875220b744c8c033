/*
 * Supplies the host activity's default view model factory for view models that are scoped to the
 * activity.
 */
package com.live.voicebar.album.home

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class AlbumHomeFragmentSpecialInlinedActivityViewModelsDefaultClosure3(
    private val fragment: Fragment
): () -> ViewModelProvider.Factory {
    /**
     * Calling this before the fragment is attached makes requireActivity throw.
     */
    override fun invoke(): ViewModelProvider.Factory =
        fragment.requireActivity().defaultViewModelProviderFactory
}
