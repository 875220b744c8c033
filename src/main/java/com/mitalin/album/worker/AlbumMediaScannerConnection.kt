package com.mitalin.album.worker

import android.content.Context
import android.media.MediaScannerConnection

/** Tells the system's media store about a file the album wrote (e.g. a camera capture). */
class AlbumMediaScannerConnection(context: Context) {
    private val context = context.applicationContext

    fun scanFile(path: String) {
        MediaScannerConnection.scanFile(context, arrayOf(path), null, null)
    }
}
