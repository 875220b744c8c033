/*
 * Gives a file's position in the view model's checked list, or -1 when it is unchecked.
 */
package com.live.voicebar.album.home

import com.mitalin.album.AlbumFile

internal class AlbumHomeFragmentInitRecyclerViewOnHolderCreatedClosure2x1(private val fragment: AlbumHomeFragment) : (AlbumFile) -> Int {
    override fun invoke(it: AlbumFile): Int {
        return fragment.viewModel.checkedList.indexOf(it)
    }
}
