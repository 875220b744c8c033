/*
 * Queries the MediaStore image and video tables into AlbumFile lists, then groups them into
 * AlbumFolder lists keyed by parent directory, with "All" first. readAll joins both tables and
 * sorts them again with the files' own ordering. readAlbumFile resolves a single path in three
 * steps: a content uri through its DATA column, then a MediaStore match on DATA, then the file on
 * disk. A query that is refused for lack of permission gives an empty list rather than an error.
 */
package unnamed

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import com.mitalin.album.AlbumFile
import com.mitalin.album.AlbumFolder
import java.io.File

/**
 * Reads the device's images and videos from the MediaStore, newest first, grouped by folder; the
 * first folder ("All") holds every file.
 */
class AlbumMediaReader {

    fun readImages(context: Context): List<AlbumFolder> = group(query(context, IMAGES))

    fun readVideos(context: Context): List<AlbumFolder> = group(query(context, VIDEOS))

    fun readAll(context: Context): List<AlbumFolder> =
        group((query(context, IMAGES) + query(context, VIDEOS)).sorted())

    /**
     * The file at [path] (a file path or a content uri), from the MediaStore when it knows the
     * file, else from the file itself; null when neither has it.
     */
    fun readAlbumFile(context: Context, path: String): AlbumFile? {
        // A content uri is turned into its file path and read again by path. If the provider has
        // no row or no path, the result is null, and the file system is never tried.
        if (path.startsWith("content://")) {
            val uri = Uri.parse(path)
            val resolver = context.contentResolver
            resolver.query(uri, null, null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    val dataIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA)
                    val filePath = if (dataIndex >= 0) cursor.getString(dataIndex) else null
                    if (!filePath.isNullOrEmpty()) return readAlbumFile(context, filePath)
                }
            }
            return null
        }
        // The images table is searched before the videos table, and the first match wins.
        for (table in listOf(IMAGES, VIDEOS)) {
            val found = query(context, table, "${MediaStore.MediaColumns.DATA} = ?", arrayOf(path))
            if (found.isNotEmpty()) return found[0]
        }
        // This covers a file the MediaStore has not indexed. Width, height and duration are not
        // set here.
        val file = File(path)
        if (!file.exists()) return null
        return AlbumFile.Builder().apply {
            this.path = path
            bucketName = file.parentFile?.name ?: ""
            rawMimeType = MimeTypeUtils.getMimeType(file, true)
            size = file.length()
            lastModified = file.lastModified()
            addDate = file.lastModified() / 1000
        }.build()
    }

    private fun query(
        context: Context,
        table: Uri,
        selection: String? = null,
        args: Array<String>? = null,
    ): List<AlbumFile> {
        val files = ArrayList<AlbumFile>()
        // A SecurityException or a null cursor both give back the empty list.
        val cursor: Cursor = try {
            context.contentResolver.query(table, null, selection, args, "${MediaStore.MediaColumns.DATE_ADDED} DESC")
        } catch (e: SecurityException) {
            null
        } ?: return files
        cursor.use {
            while (it.moveToNext()) {
                val path = it.string(MediaStore.MediaColumns.DATA)
                // Rows with no DATA path are skipped, because the path is what groups a file into
                // its folder.
                if (path.isEmpty()) continue
                files.add(AlbumFile.Builder().apply {
                    this.path = path
                    bucketName = it.string(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME)
                    rawMimeType = it.string(MediaStore.MediaColumns.MIME_TYPE)
                    addDate = it.long(MediaStore.MediaColumns.DATE_ADDED)
                    size = it.long(MediaStore.MediaColumns.SIZE)
                    width = it.long(MediaStore.MediaColumns.WIDTH).toInt()
                    height = it.long(MediaStore.MediaColumns.HEIGHT).toInt()
                    // Duration is read only from the video table, so images get 0.
                    duration = if (table == VIDEOS) it.long(MediaStore.MediaColumns.DURATION) else 0
                    // DATE_MODIFIED is in seconds, and times 1000 gives milliseconds, as
                    // File.lastModified does in the fallback. addDate stays in seconds there too.
                    lastModified = it.long(MediaStore.MediaColumns.DATE_MODIFIED) * 1000
                }.build())
            }
        }
        return files
    }

    /**
     * Folders are keyed by directory, not bucket name, so two directories with the same name stay
     * apart. LinkedHashMap keeps the order in which folders are first seen. For example, /a/x.jpg,
     * /b/y.jpg, /a/z.jpg give All(3), a(x, z), b(y).
     */
    private fun group(files: List<AlbumFile>): List<AlbumFolder> {
        val all = AlbumFolder("All", "")
        val folders = LinkedHashMap<String, AlbumFolder>()
        for (file in files) {
            all.addAlbumFile(file)
            val dir = File(file.path).parent ?: ""
            folders.getOrPut(dir) { AlbumFolder(file.bucketName, dir) }.addAlbumFile(file)
        }
        return listOf(all) + folders.values
    }

    /**
     * A missing column or a null value gives "", so a column the table lacks does not throw.
     */
    private fun Cursor.string(column: String): String {
        val index = getColumnIndex(column)
        return if (index >= 0) getString(index) ?: "" else ""
    }

    /**
     * A missing column gives 0.
     */
    private fun Cursor.long(column: String): Long {
        val index = getColumnIndex(column)
        return if (index >= 0) getLong(index) else 0
    }

    companion object {
        private val IMAGES: Uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        private val VIDEOS: Uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
    }
}
