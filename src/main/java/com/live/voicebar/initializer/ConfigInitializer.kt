/*
 * Starts the configuration manager at launch and, five seconds later, sends a single device and
 * app report through StatTracker. The config read runs on the IO scope and only logs whether a
 * config was found. The report nests two maps, "app_setup" and "device", inside params. androidId
 * falls back to a random UUID when the secure setting cannot be read, so that value can differ
 * between launches.
 */
package com.live.voicebar.initializer

import android.annotation.SuppressLint
import android.app.Application
import android.os.Build
import android.provider.Settings
import com.live.voicebar.configuration.ConfigManager
import com.live.voicebar.ui.auth.TokenStore
import com.mobile.auth.R
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.AppInitializer
import unnamed.AppContextProvider
import unnamed.DeviceInfo
import unnamed.PermissionUtil
import unnamed.ScreenSize
import unnamed.StatTracker
import unnamed.appScope
import unnamed.ioScope
import unnamed.str

class ConfigInitializer @Inject constructor() : AppInitializer {

    override fun init(application: Application) {
        // initialize runs synchronously, before the IO coroutine reads the current config.
        ConfigManager.initialize()
        ioScope().launch {
            val config = ConfigManager.getCurrentConfig()
            logger.debug(tag = "ConfigInitializer", "init: ${config != null}")
        }
        appScope().launch {
            // The 5000 ms wait runs on the app scope, so init itself returns without waiting.
            delay(5 * 1000L)
            StatTracker.track(
                "save",
                "device",
                "device",
                params = mutableMapOf<String, Any>().apply {
                    put("app_setup", mutableMapOf<String, Any>().apply {
                        put("app_key", "cheers")
                        put("app_name", R.string.app_name.str())
                        put("package", "com.norlavio.mojito")
                        put("app_ver", "1.10.0")
                        put("channel", PermissionUtil.channel())
                        // isreg is 0 when no member is stored.
                        put("isreg", TokenStore.getMember()?.isRegister ?: 0)
                    })
                    put("device", mutableMapOf<String, Any>().apply {
                        put("android_id", androidId)
                        // Empty values are replaced with "unknown" only for brand and
                        // manufacturer; model and os_ver are sent as they are.
                        put("brand", Build.BRAND.let { if (it.isEmpty()) "unknown" else it })
                        put(
                            "manufacturer",
                            Build.MANUFACTURER.let { if (it.isEmpty()) "unknown" else it })
                        put("dpi", application.resources.displayMetrics.densityDpi)
                        put(
                            "resolution",
                            "${ScreenSize.getScreenSize(application).second.toInt()}x${ScreenSize.getScreenSize(
                                application
                            ).first.toInt()}"
                        )
                        put("model", Build.MODEL)
                        put("os", "Android")
                        put("os_ver", Build.VERSION.RELEASE)
                    })
                }
            )
        }
    }

    val androidId: String
        @SuppressLint("HardwareIds")
        get() = kotlin.runCatching {
            Settings.Secure.getString(AppContextProvider.get().contentResolver, "android_id")
        }.getOrElse {
            it.printStackTrace()
            UUID.randomUUID().toString()
        }
}
