/*
 * Builds an album file from the given path off the main thread, hands it to a main-thread block,
 * and then closes the fragment's host activity once both steps return.
 */
package com.live.voicebar.album.home

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.toAlbumFile
import java.io.File

internal class AlbumHomeFragmentPreviewAvatarClosure2x1x1(
    private val fragment: AlbumHomeFragment,
    private val path: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The file is built on the IO dispatcher so that the main thread is not blocked.
        withContext(Dispatchers.IO) {
            val file = File(path).toAlbumFile()
            withContext(Dispatchers.Main, AlbumHomeFragmentPreviewAvatarClosure2x1x1x1x1(file))
        }
        // This runs only after both nested contexts have returned, so the activity is finished
        // after the main-thread block has used the file.
        fragment.requireActivity().finish()
    }
}
