/*
 * Loads folders through the view model and then checks them: if every folder is empty it calls
 * startNullActivity, otherwise it publishes the current folder to the flow and refreshes
 * selection.
 */
package com.live.voicebar.album.home

import kotlinx.coroutines.CoroutineScope

internal class AlbumHomeFragmentInitAlbumDataClosure1x1(private val fragment: AlbumHomeFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewModel.initFolders(fragment.requireContext())
        if (fragment.viewModel.areAllFoldersEmpty()) {
            fragment.startNullActivity()
        } else {
            fragment.viewModel.currentAlbumFlow.value = fragment.viewModel.currentFolder
            fragment.refreshSelectionState()
        }
    }
}
