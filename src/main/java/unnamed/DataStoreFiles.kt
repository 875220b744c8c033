package unnamed

import android.content.Context
import androidx.datastore.dataStoreFile

import java.io.File

/**
 * Returns the file that backs the Preferences DataStore with the given [name].
 *
 * @param name The name of the Preferences DataStore.
 */
fun Context.preferencesFile(name: String): File {
    // Appends the DataStore suffix, so "settings" maps to "settings.preferences_pb".
    return dataStoreFile("$name.preferences_pb")
}
