package unnamed

import com.mitalin.album.AlbumFile
import java.util.Locale

/** What a grid cell shows of a file: it reloads the picture only when this changes (e.g. after an edit). */
fun AlbumFile.boundKey(): String = "$path|$editPath|$lastModified"

/** A stable id for the file's picture, matched across grid refreshes by the transition manager. */
fun AlbumFile.imageId(): Long = path.hashCode().toLong()

object DurationUtils {
    /** A video's length in milliseconds as "m:ss", or "h:mm:ss" from an hour on. */
    fun convertDuration(duration: Long): String {
        val seconds = duration / 1000
        val h = seconds / 3600
        val m = seconds / 60 % 60
        val s = seconds % 60
        return if (h > 0) String.format(Locale.US, "%d:%02d:%02d", h, m, s) else String.format(Locale.US, "%d:%02d", m, s)
    }
}

/** The album entry for this file on disk. */
fun java.io.File.toAlbumFile(): AlbumFile = AlbumSignatures.createAlbumFile(this)
