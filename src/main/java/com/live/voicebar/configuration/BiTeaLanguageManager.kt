/*
 * Resolves, stores and applies the app's chosen UI language. The choice is a language code string:
 * "" means follow the system. It is read first from an in-memory reference, then from the
 * NftDataStore cache map, then from the DataStore. updateContextResources turns a Locale into a
 * context whose configuration uses that locale. With updateCache it also writes the code to all
 * three stores and broadcasts a LocaleChangeEvent. getLanguageLan and getLocalizedContext wrap the
 * suspend lookups in runBlocking, which blocks the calling thread until any DataStore read
 * finishes.
 */
package com.live.voicebar.configuration

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.framework.channel.sendEvent
import com.norlavio.mojito.R
import java.util.Locale
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import unnamed.AppContextProvider
import unnamed.LocaleChangeEvent

object BiTeaLanguageManager {

    /**
     * A null value means not loaded yet, and "" means the system language was chosen.
     */
    private val cachedLanguage = AtomicReference<String?>(null)
    private var defaultLocaleApplied = false

    suspend fun getCurrentLanguage(context: Context? = null): Locale =
        getCurrentLanguageString(context).toLocale()


    /**
     * Any non-Chinese, non-empty code shows "English", including Japanese.
     */
    fun getLanguageDisplayName(context: Context, language: String): String = when {
        language.isChineseLanguage() -> "简体中文"
        language == "" -> context.getString(R.string.setting_language_system)
        else -> "English"
    }

    suspend fun getCurrentLanguageString(context: Context? = null): String {
        val cached = cachedLanguage.get()

        when {
            // Once cached, the value is returned without consulting either store.
            cached != null -> return cached
            else -> {
                val appContext = AppContextProvider.get()

                // The cache map is locked while read, matching the synchronized writes in
                // updateContextResources.
                val value = synchronized(NftDataStore.cache()) { NftDataStore.cache()["key_language_mode"] as? String }
                    ?: withContext(Dispatchers.IO) {
                        NftDataStore.dataStore(appContext).data.first()[stringPreferencesKey("key_language_mode")]
                    }
                    ?: ""
                // Only calls with a context fill the cache, so context-free lookups such as
                // getLanguageLan re-read the stores each time.
                when {
                    context != null -> cachedLanguage.set(value)
                }
                return value
            }
        }
    }

    fun getLocaleFromContext(context: Context): Locale =
        getLocaleFromConfiguration(context.resources.configuration)

    fun getLocaleFromConfiguration(config: Configuration): Locale =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The first entry of the locale list is the primary locale on API 24 and later.
            config.locales[0]
        } else {
            @Suppress("DEPRECATION")
            config.locale
        }

    fun getLanguageLan(): String = runBlocking {
        when (getCurrentLanguage().language.isChineseLanguage()) {
            true -> "zh-CN"
            else -> "en"
        }
    }

    /**
     * The cache flag is false here, so this only localizes the context and never persists or
     * broadcasts.
     */
    fun getLocalizedContext(newContext: Context): Context = runBlocking {
        updateContextResources(newContext, getCurrentLanguage(newContext), false)
    }

    fun String.isChineseLanguage(): Boolean {
        // Each of these constants has the language code "zh", so any Chinese variant matches.
        return this == Locale.CHINA.language ||
                this == Locale.CHINESE.language ||
                this == Locale.TAIWAN.language ||
                this == Locale.TRADITIONAL_CHINESE.language ||
                this == Locale.SIMPLIFIED_CHINESE.language
    }

    fun String.toLocale(): Locale {
        return when {
            this == Locale.ENGLISH.language || this == Locale.UK.language || this == Locale.US.language -> Locale.ENGLISH
            this == Locale.JAPAN.language -> Locale.JAPAN
            this == Locale.JAPANESE.language -> Locale.JAPANESE
            isChineseLanguage() -> Locale.CHINA
            // An empty code means "follow the system", resolved through the current process
            // default.
            this == "" -> Locale.getDefault()
            else -> Locale.ROOT
        }
    }

    suspend fun updateContextResources(newContext: Context, locale: Locale?, updateCache: Boolean): Context {
        // An Application context that already shows the requested locale is returned unchanged,
        // and nothing else on this path runs.
        if (getLocaleFromContext(newContext) == locale && newContext is Application) {
            return newContext
        }

        val configuration: Configuration
        var resultContext: Context = newContext
        // A null locale falls back to the device's system locale, taken from
        // Resources.getSystem().
        val newLocale = locale ?: getLocaleFromConfiguration(Resources.getSystem().configuration)

        // The process default locale follows every call, so later language changes update
        // Locale.getDefault() as well.
        Locale.setDefault(newLocale)
        defaultLocaleApplied = true

        configuration = newContext.resources.configuration
        configuration.setLocale(newLocale)
        configuration.setLayoutDirection(newLocale)
        resultContext = newContext.run {
            when {
                // On API 24 and later a new configured context is returned; older versions update
                // the given context's resources in place and return that same context.
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> createConfigurationContext(configuration)
                else -> {
                    resources.updateConfiguration(configuration, resources.displayMetrics)
                    this
                }
            }
        }

        when {
            updateCache -> {
                when {
                    // For example, Locale.CHINA with "en" cached stores "zh" and broadcasts; if
                    // "zh" is already cached, it returns early with no event.
                    locale != null -> if (locale.language != cachedLanguage.get()) {
                        cachedLanguage.set(locale.language)
                        val language = locale.language
                        synchronized(NftDataStore.cache()) {
                            NftDataStore.cache()["key_language_mode"] = language
                        }
                        NftDataStore.dataStore(AppContextProvider.get())
                            .setValue("key_language_mode", language)
                    } else {
                        return resultContext
                    }

                    else -> {
                        // A null locale records the "follow system" choice, and the event always
                        // fires.
                        cachedLanguage.set("")
                        synchronized(NftDataStore.cache()) {
                            NftDataStore.cache()["key_language_mode"] = ""
                        }
                        NftDataStore.dataStore(AppContextProvider.get())
                            .setValue("key_language_mode", "")
                    }
                }

                sendEvent(LocaleChangeEvent(newLocale))
            }
        }

        return resultContext
    }
}
