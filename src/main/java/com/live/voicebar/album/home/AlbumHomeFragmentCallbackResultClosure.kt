package com.live.voicebar.album.home

import com.live.voicebar.album.AlbumExtensions
import com.mitalin.album.AlbumFile
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import unnamed.AlbumSignatures
import kotlinx.coroutines.Dispatchers

/**
 * Copies the checked files into the result list, reports it through the shared result callback,
 * then closes the album screen.
 */
internal class AlbumHomeFragmentCallbackResultClosure(
    private val resultList: ArrayList<AlbumFile>,
    private val fragment: AlbumHomeFragment
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The loop runs inside the Dispatchers.IO context, and the callback and finish happen only after
        // it returns.
        withContext(Dispatchers.IO) {
            // Edited images are handed back as the file at their edit path
            for (file in fragment.viewModel.checkedList) {
                if (file.isImage && file.editPath.isNotEmpty()) {
                    resultList.add(AlbumSignatures.createAlbumFile(File(file.editPath)))
                } else {
                    resultList.add(file)
                }
            }
        }
        // If no result callback is registered, the list is dropped and the activity still
        // finishes.
        AlbumExtensions.resultCallback?.onResult(resultList)
        fragment.requireActivity().finish()
    }
}
