/*
 * Wraps PrefsHelper's default preferences in static helpers that Java can call. Each write is
 * applied with apply(), so the value is in memory at once and written to disk later.
 */
package com.live.voicebar.util

import android.content.SharedPreferences
import unnamed.PrefsHelper

/** The app's default preferences, and its other preference files by name. */
object PreferenceStore {
    /**
     * Looked up again on every access instead of being cached.
     */
    private val prefs: SharedPreferences get() = PrefsHelper.getDefaultPrefs()

    @JvmStatic
    fun getSharedPreferences(name: String): SharedPreferences = PrefsHelper.getPreferences(name)

    @JvmStatic
    fun getInt(key: String, default: Int): Int = prefs.getInt(key, default)

    @JvmStatic
    fun putInt(key: String, value: Int) = prefs.edit().putInt(key, value).apply()

    @JvmStatic
    fun getString(key: String, default: String?): String? = prefs.getString(key, default)

    /**
     * With SharedPreferences, a null value removes the key.
     */
    @JvmStatic
    fun putString(key: String, value: String?) = prefs.edit().putString(key, value).apply()

    @JvmStatic
    fun remove(key: String) = prefs.edit().remove(key).apply()
}
