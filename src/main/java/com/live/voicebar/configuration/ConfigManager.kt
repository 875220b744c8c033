/*
 * Keeps one app-wide config object in memory, loads it from JSON in shared preferences at startup,
 * and replaces and saves it when a network fetch succeeds. The getters read only the in-memory
 * copy, so each returns null, false or an empty list until initialize or refreshConfig has filled
 * it. Call initialize first: it registers for account changes, starts the user and room config
 * fetches and applies the stored copy. refreshConfig then fetches at most once per 5 minutes and
 * stops fetching once one fetch has succeeded. Each config that is applied also pushes its
 * imageSmallUri into Member.avatarUrlTemplate.
 */
package com.live.voicebar.configuration

import android.content.SharedPreferences
import android.os.SystemClock
import com.global.task.ActiveReport
import com.live.voicebar.api.entity.HomeFloatResConfig
import com.live.voicebar.api.entity.Member
import com.live.voicebar.configuration.dataentry.BiteaCommonConfig
import com.live.voicebar.configuration.dataentry.VoiceCardConfig
import com.live.voicebar.configuration.subconfig.MatchConfigHelper
import com.live.voicebar.configuration.subconfig.RoomConfigHelper
import com.live.voicebar.initializer.logger
import com.live.voicebar.ui.auth.AuthManager
import com.live.voicebar.ui.message.faceimage.ChatFaceJson
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import unnamed.AppScopes
import unnamed.JsonUtils
import com.live.voicebar.util.PreferenceStore

/**
 * 全局功能总配置
 */
object ConfigManager : AuthManager.AccountChangeListener {
    private val repository: ConfigRepository by lazy { ConfigRepository() }
    /**
     * Stays null until initialize or refreshConfig finds a stored config, or a fetch succeeds.
     */
    private var cachedConfig: AtomicReference<BiteaCommonConfig?> = AtomicReference(null)
    /**
     * Boot-clock time of the last fetch attempt, where 0 means no attempt yet.
     */
    private val lastRefreshTime: AtomicLong = AtomicLong(0)
    /**
     * Once set after a successful fetch it is never cleared, so later refreshConfig calls fetch
     * nothing for the life of the process.
     */
    private val configLoaded: AtomicBoolean = AtomicBoolean(false)
    private var homeFloatConfigFlow: MutableStateFlow<HomeFloatResConfig?> = MutableStateFlow(null)

    override fun onAccountChanged(
        loggedIn: Boolean,
        userId: Long,
        previousId: Long,
        token: String?,
    ) {
        // Reporting starts only on login, but the user config is fetched again on every account
        // change, including logout.
        if (loggedIn) {
            ActiveReport.startReporting()
        }
        MatchConfigHelper.fetchUserConfig()
    }

    fun isBiTeaEnabled() = getCurrentConfig()?.config?.enablePushTip ?: false

    private val configPreferences: SharedPreferences
        get() = PreferenceStore.getSharedPreferences("AppConfigData_V1.0")

    /**
     * Locks the ConfigManager object, the same lock saveConfig takes, so reading and writing the
     * stored JSON do not overlap.
     */
    @Synchronized
    private fun readStoredConfig(): BiteaCommonConfig? {
        return configPreferences.getString(
            "K_APP_CONFIG",
            null
        )?.let { JsonUtils.fromJson(it, BiteaCommonConfig::class.java) }
    }

    /**
     * Copies the faces into a new list, which is empty when no config or face list is cached.
     */
    fun getChatFaceList(): List<ChatFaceJson> {
        val faceList = mutableListOf<ChatFaceJson>()
        getCurrentConfig()?.config?.chatFaceJson?.let { faceList.addAll(it) }
        return faceList
    }

    fun getCurrentConfig(): BiteaCommonConfig? = cachedConfig.get()

    fun getHomeFloatConfig(): HomeFloatResConfig? {
        val config = getCurrentConfig()
        return config?.homeFloatResConfig
    }

    /** The voice card screens' config from the cached config; null until one is cached. */
    val voiceCardConfig: VoiceCardConfig?
        get() = getCurrentConfig()?.voiceCardConfig

    fun getBiteaStringConfig(): String? {
        val config = getCurrentConfig()
        return config?.config?.imageCdn
    }

    /**
     * The remote fetches start before the stored config is read, so the stored copy is applied
     * without waiting for them.
     */
    fun initialize() {
        AuthManager.addListener(this) // 注册账号管理监听
        MatchConfigHelper.fetchUserConfig() // 获取用户特有配置
        RoomConfigHelper.fetchRoomConfig() // 获取远端的语音房配置
        val storedConfig = readStoredConfig()
        if (storedConfig != null) {
            cachedConfig.set(storedConfig)
            updateMemberConfig()
        }
    }

    fun isConfigLoaded() = configLoaded.get()

    /**
     * 间隔 5分钟， 刷新全局配置
     */
    fun refreshConfig() {
        AppScopes.mainScope().launch {
            try {
                // This fills the cache from disk when initialize was not called or found nothing
                // stored.
                if (cachedConfig.get() == null) {
                    readStoredConfig()?.let { cachedConfig.set(it) }
                }
                if (isConfigLoaded())
                    return@launch
                // 300000 ms is 5 minutes on the monotonic boot clock, so wall-clock changes do not
                // affect it. While lastRefreshTime is still 0, the first fetch is not throttled.
                if (lastRefreshTime.get() != 0L && SystemClock.elapsedRealtime() - lastRefreshTime.get() < 300000L) {
                    return@launch
                }
                // The time is stamped before the fetch, so a failed or null fetch also blocks
                // retries. For example, if a fetch fails at 1,000,000 ms, a call at 1,200,000 is
                // 200,000 apart and returns, while a call at 1,300,000 fetches again.
                lastRefreshTime.set(SystemClock.elapsedRealtime())
                try {
                    val latestConfig = repository.getConfig()
                    // A null result keeps the old cache and leaves configLoaded false, so the next
                    // call after 5 minutes tries again.
                    if (latestConfig != null) {
                        cachedConfig.set(latestConfig)
                        configLoaded.set(true)
                        saveConfig(latestConfig)
                    }
                } catch (e1: Throwable) {
                    logger.d("ConfigManager", "crash1 : ${e1.message}")
                }
            } catch (e: Throwable) {
                logger.d("ConfigManager", "crash2 : ${e.message}")
            }
        }

    }

    @Synchronized
    private fun saveConfig(config: BiteaCommonConfig?) {
        // If toJson returns null, nothing is written, but the avatar template is still updated.
        if (config != null) {
            JsonUtils.toJson(config, BiteaCommonConfig::class.java)?.let {
                configPreferences.edit()
                    .putString("K_APP_CONFIG", it)
                    .apply()
            }
            updateMemberConfig()
        }
    }

    fun updateMemberConfig() {
        val uri = cachedConfig.get()?.config?.imageSmallUri
        // With no imageSmallUri, the previous template is left as it is.
        uri?.let { Member.avatarUrlTemplate = it }
    }
}
