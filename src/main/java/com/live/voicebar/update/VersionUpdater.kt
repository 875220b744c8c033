/*
 * Checks once per process whether the app must update and, if so, shows a forced-update dialog.
 * checkNeedUpdate guards with a flag, then on the app scope calls getVersionData, which posts a
 * package and version request through VersionApi and takes the first returned entry. The dialog is
 * shown on the main thread only if the activity is not finishing and that entry says it is
 * updatable.
 */
package com.live.voicebar.update

import android.app.Activity
import com.live.voicebar.api.BiTeaResponse
import com.live.voicebar.api.HttpEngine
import com.live.voicebar.update.data.UpdateVersionInfo
import com.live.voicebar.update.data.UpdateVersionInfoWrap
import com.live.voicebar.update.ui.VersionForceUpdateDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import unnamed.AppContextProvider
import unnamed.AppScopes
import unnamed.VersionApi

/**
 *
 * @description 版本更新相关
 */

internal object VersionUpdater {

    /**
     * Set before the request starts, so repeat calls return even while the request is in flight or
     * after it failed; nothing resets it.
     */
    private var updateChecked = false

    private val versionApi = HttpEngine.createService(VersionApi::class.java)

    /**
     * 检查更新，只检查一次，需要更新时弹出强制更新弹窗。
     */
    fun checkNeedUpdate(activity: Activity) {
        if (updateChecked) {
            return
        }

        updateChecked = true

        AppScopes.appScope.launch {
            val info = getVersionData()
            // Checked after the network call, because the activity may have started finishing in
            // the meantime.
            if (!activity.isFinishing && info != null && info.isUpdatable()) {
                withContext(Dispatchers.Main) {
                    VersionForceUpdateDialog(activity, info).show()
                }
            }
        }
    }

    private suspend fun getVersionData(): UpdateVersionInfo? {
        return try {
            // The body has the shape {"list":[{"package":<app package
            // name>,"version":"1.10.0","version_update":"update"}]}.
            val requestData = JSONObject().apply {
                put("list", JSONArray().apply {
                    put(JSONObject().apply {
                        put("package", AppContextProvider.context.packageName)
                        put("version", "1.10.0")
                        put("version_update", "update")
                    })
                })
            }
            val response: BiTeaResponse<UpdateVersionInfoWrap>? = versionApi.queryVersion(requestData)
            // A null response, a null list, an empty list (which throws on get(0)) or any other
            // thrown error all yield null, which checkNeedUpdate treats as no update.
            response?.get()?.list?.get(0)
        } catch (e: Throwable) {
            null
        }
    }
}
