/*
 * Stores one member's match introduction info as JSON under a single key, in a preference file
 * named after the member id, and keeps an in-memory copy. Reads return the memory copy first and
 * parse the stored string only when it is null. A forced update fetches from the repository,
 * writes a non-null result to both memory and preferences, and then returns whatever is cached.
 */
package com.live.voicebar.ui.message.matchext

import android.content.SharedPreferences
import com.live.voicebar.api.entity.ChatMatchIntroduceInfo
import com.live.voicebar.message.api.ChatRepository
import unnamed.JsonHelper
import unnamed.PrefsHelper

class MatchSessionExtSharedPreference(private val mid: Long) {

    private val repository = ChatRepository()
    private var cachedInfo: ChatMatchIntroduceInfo? = null

    fun getSessionEx(): ChatMatchIntroduceInfo? {
        cachedInfo?.apply { return this }

        // A missing key yields the empty-string default.
        val sessionEx = getString(KEY_SESSION_EX, "")
        return try {
            cachedInfo = JsonHelper.fromJson(
                ChatMatchIntroduceInfo::class.java,
                sessionEx
            )
            cachedInfo
        } catch (e: Throwable) {
            // Reached only if parsing threw, in which case cachedInfo was never assigned and is
            // still null.
            cachedInfo
        }
    }

    fun setSessionEx(info: ChatMatchIntroduceInfo?) {
        // A null result is ignored, so the previously stored value is kept.
        if (info == null) return
        cachedInfo = info
        putString(KEY_SESSION_EX, JsonHelper.toJson(ChatMatchIntroduceInfo::class.java, info))
    }

    /**
     * 重新拉取一次数据
     */
    suspend fun forceUpdateBottleSessionEx(): ChatMatchIntroduceInfo? {
        // Any failure of the fetch is swallowed. The method then returns the prior memory copy,
        // which stays null unless getSessionEx or setSessionEx ran earlier, because the stored
        // preferences are not read here.
        runCatching {
            repository.getSessionMatchCard(mid)
                .apply {
                    setSessionEx(this)
                }
        }
        return cachedInfo
    }

    fun putString(key: String, value: String) {
        edit().putString(key, value).apply()
    }

    fun getString(key: String, defValue: String): String {
        val string = userSp.getString(key, defValue)
        return string ?: defValue
    }

    /**
     * For example, mid 42 gives the file name "ChatMatchInfoExt_42", so each member id has its own
     * file.
     */
    val preferenceName: String get() = "ChatMatchInfoExt_$mid"

    fun edit(): SharedPreferences.Editor {
        return userSp.edit()
    }

    val userSp: SharedPreferences
        get() = PrefsHelper.getPreferences(preferenceName)

    companion object {
        private const val KEY_SESSION_EX = "KEY_SESSION_EX"
    }
}
