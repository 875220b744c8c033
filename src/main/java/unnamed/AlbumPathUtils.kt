package unnamed

import android.content.Context
import android.os.Environment
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Where the album puts what the camera takes: a new time-stamped file name in a folder. */
object PathUtils {
    fun randomJPGPath(context: Context): String = randomJPGPath(cameraDir(context))
    fun randomJPGPath(dir: File?): String = randomPath(dir, "IMG", ".jpg")
    fun randomMP4Path(context: Context): String = randomMP4Path(cameraDir(context))
    fun randomMP4Path(dir: File?): String = randomPath(dir, "VID", ".mp4")

    private fun cameraDir(context: Context): File =
        context.getExternalFilesDir(Environment.DIRECTORY_DCIM) ?: context.filesDir

    private fun randomPath(dir: File?, prefix: String, suffix: String): String {
        val folder = (dir ?: File(AppContextProvider.getContext().filesDir, "camera")).also { it.mkdirs() }
        val stamp = SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.US).format(Date())
        return File(folder, "${prefix}_$stamp$suffix").absolutePath
    }
}

/** The album (folder) a media file belongs to. */
object AlbumPathUtils {
    fun getAlbumPath(path: String): String = File(path).parent ?: ""
}

/** The album folders whose files changed (posted by AlbumMediaChangedWorker). */
data class AlbumDirChangedEvent(val albumFolders: HashSet<String>)

typealias AlbumFoldersEvent = AlbumDirChangedEvent

/** The album's "take a photo" cell at the head of the grid. */
data class AlbumButton(val type: com.live.voicebar.album.home.AlbumButtonType, val iconRes: Int)

typealias AlbumButtonItem = AlbumButton

/** Turns a path the camera wrote into an album file, disabled when the album's filter refuses it. */
class AlbumFileCreator(private val loader: AlbumLoader?) {
    fun createFile(path: String): com.mitalin.album.AlbumFile =
        AlbumSignatures.createAlbumFile(File(path)).also { it.isDisable = loader?.accept(it) == false }
}
