/*
 * Configures and starts the FrodoInsight SDK. It enables the SDK, sets a 60-second sync delay and
 * points both the app cache and the crash directory at the log dir. It then adds report headers,
 * sets the debug proxy, and calls initSdk with NativeLibraryLoader to load native libraries.
 * queryDeviceSettings supplies two system settings as strings for the headers.
 */
package com.live.voicebar.initializer

import android.app.Application
import android.provider.Settings
import cn.melbezo.frodo.insight.FrodoInsight
import cn.melbezo.frodo.insight.FrodoStorage
import cn.melbezo.frodo.insight.InsightArea
import cn.melbezo.frodo.insight.InsightHeader
import cn.melbezo.frodo.insight.sync.InsightSync
import com.live.voicebar.FrodoDebug
import com.live.voicebar.ui.auth.DeviceFactory
import com.live.voicebar.ui.auth.TokenStore
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.launch
import unnamed.Initializer
import unnamed.appScope
import unnamed.getResString

class InsightInitializer @Inject constructor() : Initializer {

    override fun init(application: Application) {
        FrodoInsight.setup {
            setFlagTrue(enabledFlag)
            InsightSync.syncDelayMillis = TimeUnit.SECONDS.toMillis(60)
            setDir(appCacheDir, FrodoStorage.instance.getLogDir())
            setDir(crashDir, FrodoStorage.instance.getLogDir())
            configure {
                // The device id is only available asynchronously
                appScope().launch {
                    put(
                        InsightHeader.Did.name,
                        DeviceFactory.getDid()
                    )
                }
                // The value is null when TokenStore holds no member.
                put(InsightHeader.UserId.name, TokenStore.getMember()?.memberId)
                put("commitId", "251472f819ceca6942d754d04ce1667f4ecf8e43")
                put("appInfo", getResString(com.mobile.auth.R.string.app_name))
                val deviceSettings = application.queryDeviceSettings()
                put("adb_enable", deviceSettings.first)
                put("always_finish", deviceSettings.second)
            }
            proxy = FrodoDebug.proxy
            initSdk(application, "cheers", InsightArea.China, true, NativeLibraryLoader())
        }
    }

    /**
     * getInt's default of 0 covers a missing setting, and -1 stays in place when reading throws.
     * For example, if the first read succeeds with 1 and the second throws, the result is ("1",
     * "-1").
     */
    private fun Application.queryDeviceSettings(): Pair<String, String> {
        val resolver = contentResolver
        var adb = -1
        var alwaysFinish = -1
        runCatching {
            adb = Settings.Global.getInt(resolver, Settings.Global.ADB_ENABLED, 0)
            alwaysFinish = Settings.Global.getInt(resolver, Settings.Global.ALWAYS_FINISH_ACTIVITIES, 0);
        }
        return adb.toString() to alwaysFinish.toString()
    }

    override fun priority(): Int = 3
}
