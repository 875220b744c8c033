/*
 * Handles the path string returned by the camera: it shows a progress bar, asks the view model to
 * add the file, and ends by resubmitting folders and hiding the bar.
 */
package com.live.voicebar.album.home

import com.norlavio.mojito.R
import com.live.voicebar.ktx.showToastMessage
import unnamed.AlbumCallback

class AlbumHomeFragmentCameraActionClosure2x1(private val fragment: AlbumHomeFragment) : AlbumCallback<String> {
    override fun onResult(result: String) {
        fragment.showProgressBar()
        fragment.viewModel.addMediaFile(fragment.requireContext(), result, {
            fragment.getString(R.string.album_take_file_unavailable).showToastMessage()
        }, { index, albumFile ->
            if (index in 0 until fragment.flowAdapter.itemCount) {
                fragment.flowAdapter.addItem(index, albumFile)
            }
            fragment.refreshSelectionState()
            if (fragment.viewModel.selectModel == 1 && albumFile.isImage) {
                fragment.previewAvatar(albumFile)
            }
        })
        fragment.findFolderFragment()?.submitFolders()
        fragment.hideProgressBar()
    }
}
