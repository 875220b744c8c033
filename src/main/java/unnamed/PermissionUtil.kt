package unnamed

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

/** Permission states of the app and the channel it was distributed through. */
object PermissionUtil {

    /** The distribution channel, from the application's "CHANNEL" meta-data; empty when absent. */
    @JvmStatic
    fun channel(): String {
        val context = AppContextProvider.get()
        return try {
            context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                .metaData?.get("CHANNEL")?.toString() ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        }
    }

    @JvmStatic fun getChannel(): String = channel()

    /** True when the user has turned off the app's notifications. */
    @JvmStatic
    fun isPushDisabled(): Boolean = !NotificationManagerCompat.from(AppContextProvider.get()).areNotificationsEnabled()

    @JvmStatic
    fun isStorageGranted(): Boolean = ContextCompat.checkSelfPermission(
        AppContextProvider.get(), Manifest.permission.WRITE_EXTERNAL_STORAGE
    ) == PackageManager.PERMISSION_GRANTED
}
