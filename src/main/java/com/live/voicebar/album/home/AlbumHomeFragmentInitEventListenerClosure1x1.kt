/*
 * Reacts to a folder choice given as a title and item list by removing any shown folder fragment
 * and hiding the folder box, all between showing and hiding the progress bar.
 */
package com.live.voicebar.album.home

import android.view.View

internal class AlbumHomeFragmentInitEventListenerClosure1x1(private val fragment: AlbumHomeFragment) : suspend (Pair<String, List<Any>>?) -> Unit {
    override suspend fun invoke(pair: Pair<String, List<Any>>?) {
        fragment.showProgressBar()
        val folderFragment = fragment.findFolderFragment()
        if (folderFragment != null) {
            fragment.childFragmentManager.beginTransaction().remove(folderFragment).commit()
        }
        fragment.binding.folderTitle.isSelected = true
        fragment.binding.albumFolderBox.visibility = View.INVISIBLE
        // With a null pair the picker still closes, but the title, list data and scroll position
        // stay unchanged.
        pair?.let {
            fragment.binding.folderTitle.text = it.first
            fragment.flowAdapter.setData(it.second)
            fragment.binding.albumList.scrollToPosition(0)
            fragment.updateSelectView()
        }
        fragment.hideProgressBar()
    }
}
