package com.live.voicebar.provider

import android.content.UriMatcher
import android.net.Uri
import android.os.ParcelFileDescriptor
import androidx.core.content.FileProvider
import com.live.voicebar.initializer.logger
import com.live.voicebar.storage.Storage
import com.live.voicebar.ui.setting.Feedback
import java.io.File
import java.io.FileNotFoundException
import unnamed.LogTags

class LogFileProvider: FileProvider() {

    companion object {
    }

    override fun onCreate(): Boolean {
        return true
    }

    /**
     * Matches a file of the temp directory, as getUriForFile names it under the "cache" root of
     * file_paths.xml, and gives it code 1, which openFile checks for.
     */
    private val uriMatcher by lazy {
        UriMatcher(UriMatcher.NO_MATCH).apply {
            addURI("one.bitea.nft.provider.LogFileProvider", "cache/frodo-cache/temp/*", 0x1)
        }
    }

    @Throws(FileNotFoundException::class)
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
        logger.i(LogTags.tagOf(this), "Called with uri: '${uri}'." + uri.lastPathSegment)
        // Rejects URIs outside the temp directory or of a different authority.
        if (uriMatcher.match(uri) != 1) {
            logger.i(LogTags.tagOf(this), "Unsupported uri: '${uri}'.")
            throw FileNotFoundException("Unsupported uri: $uri")
        }
        // Only the last path segment is used, always resolved inside the temp directory.
        val file = File(Storage.tempDir, uri.lastPathSegment ?: throw FileNotFoundException("Unsupported uri: $uri"))
        // Serves a file only when it is the one Feedback last marked as prepared. Any other name
        // in the temp directory is refused.
        return if (Feedback.logPath.get() != file.absolutePath) {
            logger.i(
                LogTags.tagOf(this),
                "feedback is not prepared. except: ${Feedback.logPath.get()} but ${file.absolutePath} "
            )
            throw FileNotFoundException("Unsupported uri: $uri")
        } else {
            // Opened read-only whatever mode the caller asks for.
            ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
        }
    }
}
