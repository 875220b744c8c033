/*
 * Coroutine block that passes one album file, wrapped in a one-element list, to the registered
 * result callback.
 */
package com.live.voicebar.album.home

import com.live.voicebar.album.AlbumExtensions
import com.mitalin.album.AlbumFile
import kotlinx.coroutines.CoroutineScope

internal class AlbumHomeFragmentPreviewAvatarClosure2x1x1x1x1(private val album: AlbumFile) : suspend (CoroutineScope) -> Unit? {
    // Yields null when no result callback is registered
    override suspend fun invoke(scope: CoroutineScope): Unit? {
        return AlbumExtensions.resultCallback?.onResult(arrayListOf(album))
    }
}
