package unnamed

import android.content.Context
import java.io.File

/**
 * Gives access to the no backup files directory.
 */
object NoBackupDirectory {
    /**
     * Static so Java callers need no INSTANCE.
     */
    @JvmStatic
    fun getNoBackupDir(context: Context): File = context.noBackupFilesDir
}
