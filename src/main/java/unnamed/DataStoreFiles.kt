package unnamed

import android.content.Context

import java.io.File

/**
 * Returns the file that backs the Preferences DataStore with the given [name].
 *
 * @param name The name of the Preferences DataStore.
 */
fun Context.preferencesFile(name: String): File {
    // Appends the DataStore suffix, so "settings" maps to "settings.preferences_pb".
    return StoreFileUtils.storeFile(this, "$name.preferences_pb")
}
