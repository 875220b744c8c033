/*
 * Supplies a fragment's view models with the view model store of its host activity, so that those
 * view models are shared with the activity.
 */
package com.live.voicebar.album.home

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class AlbumHomeFragmentSpecialInlinedActivityViewModelsDefaultClosure(
    private val fragment: Fragment
): () -> ViewModelStore {
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
