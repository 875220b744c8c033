package com.live.voicebar.album.activities

import android.content.Intent
import com.live.voicebar.album.AlbumExtensions
import com.mitalin.album.AlbumFile

/**
 * Takes the editor's result for a file shown in the preview: the file keeps the edited copy's
 * path, and is recorded in AlbumExtensions.albumFiles so the album grid picks the edit up when
 * the preview closes.
 */
class EditResultListener(private val file: AlbumFile, private val activity: GalleryPreviewActivity) : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        val editPath = intent.getStringExtra("__intent_data")?.takeIf { it.isNotBlank() } ?: return
        file.editPath = editPath
        AlbumExtensions.albumFiles.removeAll { it.path == file.path }
        AlbumExtensions.albumFiles.add(file)
    }
}
