package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.Settings

/** The network state and the way to the system's network settings. */
object NetworkUtil {
    @JvmStatic
    fun isNetworkAvailable(): Boolean = NetworkMonitor.isAvailable()

    /** Opens the system's wireless and network settings. */
    @JvmStatic
    fun openNetworkSettings(context: Context) {
        val intent = Intent(Settings.ACTION_WIRELESS_SETTINGS)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
