/*
 * Holds the current user's UserConfig in memory first and as JSON in SharedPreferences second,
 * tied to the member id from TokenStore. The currentConfig getter drops the memory copy when its
 * mid differs from the current member and reloads from disk, flagging that copy isLocalCache. Both
 * fetch methods request from ConfigRepository and save successful results to disk. On error they
 * fall back to the stored copy, then publish the result as currentConfig and push its sync
 * interval into ActiveReport.
 */
package com.live.voicebar.configuration.subconfig

import android.content.SharedPreferences
import com.global.data.bean.UserConfig
import com.global.task.ActiveReport
import com.live.voicebar.configuration.ConfigRepository
import com.live.voicebar.ui.auth.TokenStore
import com.live.voicebar.voicelive.extra_ref.subscribeFlowNext
import unnamed.JsonHelper
import unnamed.PrefsHelper

/**
 * 用户个人配置 (UserConfig) 存储管理类
 */
object MatchConfigHelper {


    // 内存缓存字段，用于避免频繁读取磁盘
    private var _currentConfig: UserConfig? = null

    /**
     * 获取配置模型实例
     */
    val repository: ConfigRepository by lazy { ConfigRepository() }

    /**
     * 当前用户的配置（内存优先）
     */
    var currentConfig: UserConfig?
        get() {
            // After an account switch the previous member's config fails this check and is
            // discarded, so the next step reloads from disk for the new member.
            if (_currentConfig?.mid != (TokenStore.currentMemberUid)) {
                _currentConfig = null
            }
            if (_currentConfig == null) {
                _currentConfig = loadUserConfig()
            }
            return _currentConfig
        }
        set(value) {
            // Identity check: reassigning the same instance does nothing, so mid is stamped only
            // on a newly assigned config.
            if (_currentConfig !== value) {
                _currentConfig = value
                if (value != null) {
                    value.mid = TokenStore.currentMemberUid
                }
            }
        }


    /**
     * 从磁盘加载配置
     */
    fun loadUserConfig(): UserConfig? {
        val json = MatchConfigHelper.preferences.getString("user_config", null)
        return json?.let { JsonHelper.fromJson(it, UserConfig::class.java)?.apply {
            isLocalCache=true
            mid=TokenStore.currentMemberUid
        } }
    }


    /**
     * 全局获取配置工具
     */
    fun fetchUserConfig() {
        val t = currentConfig
        // Skips the request only when a server-fetched config is already held; a disk copy
        // (isLocalCache true) or no config still triggers a fetch.
        if(t!=null && !t.isLocalCache)return
        repository.fetchUserConfig()
            .map<UserConfig?> {
                saveUserConfig(this)
                this
            }
            .onErrorReturn /* 默认配置 */(loadUserConfig()) { true }
            .subscribeFlowNext {
                currentConfig = it
                // When the result is null, for example with nothing stored and a failed request,
                // the interval is set to 0.
                ActiveReport.activeIntervalMillis = it?.syncIntervalMillis ?: 0
            }
    }


    /**
     * 全局获取配置工具
     */
    fun fetchUserConfigForce() {
        // Unlike fetchUserConfig, this requests even when a server config is already in memory.
        repository.fetchUserConfig()
            .map<UserConfig?> {
                saveUserConfig(this)
                this
            }
            .onErrorReturn /* 默认配置 */(loadUserConfig()) { true }
            .subscribeFlowNext {
                currentConfig = it
                ActiveReport.activeIntervalMillis = it?.syncIntervalMillis ?: 0
            }
    }

    /**
     * 获取 SharedPreferences 实例
     */
    private val preferences: SharedPreferences
        get() = PrefsHelper.getPreferences("UserMatchConfig_V1.0")

    /**
     * 将配置保存到磁盘
     */
    fun saveUserConfig(config: UserConfig?) {
        JsonHelper.toJson(config, UserConfig::class.java)?.let {
            preferences.edit().putString("user_config", it).apply()
        }
    }

}
