/*
 * Builds the app user agent once, from fixed version text plus the device SDK level, and returns
 * the cached string on every call.
 */
package com.live.voicebar.dagger.provider

import android.os.Build

/**
 * UserAgent provider.
 */
object UserAgent {
    /**
     * `AppVersion BiTea/Version (Android/SdkInt)`, control characters replaced by spaces
     */
    private val appUserAgentValue: String by lazy {
        ("4.10.0 BiTea/1.10.0 " +
                "(Android/${Build.VERSION.SDK_INT})").let {
                    val list = it.toCharArray()
                    list.forEachIndexed { index, char ->
                        if ((char.code <= 31 && char != '\t') || char.code >= 127) {
                            list[index] = ' '
                        }
                    }
                    String(list)
                }
    }

    fun getAppUserAgent(): String {
        return appUserAgentValue
    }
}
