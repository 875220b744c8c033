package unnamed

import android.os.Build
import com.live.voicebar.ui.auth.DeviceFactory
import org.json.JSONObject

/** The app and device facts that web pages ask for through the bridge. */
object ClientInfo {
    val CHANNEL_ID: String get() = PermissionUtil.getChannel()
    const val CLIENT_TYPE = "android"
    const val APP_VERSION = "1.10.0"

    @Volatile private var collected: JSONObject? = null

    /** This device's facts: model, system, app version and ids. */
    fun deviceInfo(): JSONObject? = runCatching {
        JSONObject().apply {
            put("model", Build.MODEL)
            put("brand", Build.BRAND)
            put("os", CLIENT_TYPE)
            put("osVersion", Build.VERSION.RELEASE)
            put("sdkInt", Build.VERSION.SDK_INT)
            put("appVersion", APP_VERSION)
            put("channel", CHANNEL_ID)
            put("did", DeviceFactory.getDidSync())
        }
    }.getOrNull()

    /** Gathers the facts for [allInformation]; false when they can't be read. */
    fun collect(): Boolean {
        collected = deviceInfo()
        return collected != null
    }

    /** The facts gathered by the last [collect], or null before it. */
    fun allInformation(): JSONObject? = collected
}
