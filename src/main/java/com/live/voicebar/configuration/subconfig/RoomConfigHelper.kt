/*
 * Keeps the voice-room config in memory and persists it as JSON in SharedPreferences. The
 * currentConfig getter loads from disk on first read and marks that copy isLocalCache.
 * fetchRoomConfig then runs on the app-wide coroutine scope, saving any server copy to disk before
 * holding it in memory.
 */
package com.live.voicebar.configuration.subconfig

import android.content.SharedPreferences
import com.live.voicebar.configuration.ConfigRepository
import com.live.voicebar.voicelive.net.bean.VoiceLiveConfigJson
import kotlinx.coroutines.launch
import unnamed.AppScopes
import unnamed.JsonHelper
import unnamed.PrefsHelper

object RoomConfigHelper {

    /**
     * 获取配置模型实例
     */
    private val repository: ConfigRepository by lazy { ConfigRepository() }

    /**
     * 当前用户的配置（内存优先）
     */
    var currentConfig: VoiceLiveConfigJson? = null
        get() {
            // Once a non-null config is held, reads never touch disk again; a null result from
            // disk is retried on every read.
            if (field == null) {
                field = loadConfig()
            }
            return field
        }


    /**
     * 从磁盘加载配置
     */
    fun loadConfig(): VoiceLiveConfigJson? {
        val json = RoomConfigHelper.preferences.getString("room_config", null)
        return json?.let { JsonHelper.fromJson(it, VoiceLiveConfigJson::class.java)?.apply {
            isLocalCache=true
        } }
    }



    /**
     * 全局获取配置工具
     * @param force 为 true 时即使已有非本地缓存的配置也重新请求
     */
    fun fetchRoomConfig(force: Boolean = false) {
        val config = currentConfig
        // Example: after startup the disk copy has isLocalCache true, so a fetch runs; after a
        // successful fetch, calls without force return here.
        if (config != null && !config.isLocalCache && !force) {
            return
        }
        AppScopes.appScope().launch {
            try {
                val newConfig = repository.getRoomConfig()
                // A null response leaves both the stored and the in-memory config unchanged.
                if (newConfig != null) {
                    saveConfig(newConfig)
                    currentConfig = newConfig
                }
            } catch (e: Exception) {
                e.printStackTrace()
                loadConfig()
            }
        }
    }

    /**
     * 获取 SharedPreferences 实例
     */
    private val preferences: SharedPreferences
        get() = PrefsHelper.getPreferences("UserRoomConfig_V1.0")

    /**
     * 将配置保存到磁盘
     */
    private fun saveConfig(config: VoiceLiveConfigJson) {
        JsonHelper.toJson(config, VoiceLiveConfigJson::class.java)?.let {
            preferences.edit().putString("room_config", it).apply()
        }
    }

}
