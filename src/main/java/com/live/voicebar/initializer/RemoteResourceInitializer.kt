/*
 * Registers the emoji font as a remote resource with ResourceManager and loads it. init sets the
 * User-Agent header, adds the key, installs a JSON description with URL, md5 and flags, and then
 * calls initFrodoEmojiCompat. Because of this order, the description exists when the key is first
 * looked up. loadResource hands a valid cached file straight to the caller; otherwise it schedules
 * fetchResource, whose ResourceCallback relays the downloaded file or the error.
 */
package com.live.voicebar.initializer

import android.app.Application
import com.live.voicebar.dagger.provider.UserAgent
import java.io.File
import javax.inject.Inject
import org.json.JSONObject
import unnamed.EmojiFontLoader
import unnamed.Initializer
import unnamed.ResourceManager

class RemoteResourceInitializer @Inject constructor() : Initializer {

    override fun init(application: Application) {
        ResourceManager.addHeader("User-Agent", UserAgent.getAppUserAgent())
        ResourceManager.keys.add(EMOJI_FONT)
        val resources = JSONObject()
            .put(
                EMOJI_FONT, JSONObject()
                    .put("url", "https://cdn.example/files/repositories/NotoColorEmojiCompat14.ttf")
                    .put("md5", "9d02d7d3345d652e0e948dd36b4d096f")
                    .put("enable", 1)
                    .put("zip", 0)
                    .put("wifi_required", 0)
                    .put("external_dir", 0)
            )
        ResourceManager.setDescriptions(resources)
        initFrodoEmojiCompat()
    }

    fun initFrodoEmojiCompat() {
        // The isLoaded check skips EmojiFontLoader.load when the font is already loaded. The value
        // 15 is the delay passed on to runDelayed.
        loadResource(EMOJI_FONT, 15, { file ->
            if (!EmojiFontLoader.isLoaded.get()) {
                EmojiFontLoader.load(file)
            }
        })
    }

    // Uses the cached file when it is valid, otherwise schedules a fetch after the given delay
    fun loadResource(
        key: String,
        timeout: Long,
        onPrepared: (File) -> Unit,
        onError: ((Throwable) -> Unit)? = null
    ) {
        ResourceManager.apply {
            val resource = getResource(key)
            // The cached file is used only when the resource exists, isPrepared accepts it and
            // localFile is non-null; a miss at any of these steps falls through to the delayed
            // fetch.
            if (resource != null
                && isPrepared(key, resource)) {
                val file = resource.localFile()
                if (file != null) {
                    onPrepared.invoke(file)
                    return
                }
            }
            // With the default null onError, a failed fetch is only logged by ResourceCallback.
            runDelayed({ fetchResource(key, onPrepared, onError) }, timeout)
        }
    }

    private inline fun fetchResource(
        key: String,
        noinline onPrepared: (File) -> Unit,
        noinline onError: ((Throwable) -> Unit)?
    ) {
        ResourceManager.fetch(key, ResourceCallback(key, onPrepared, onError))
    }

    companion object {
        /**
         * The same key names the entry in keys, in the description JSON and in every lookup.
         */
        private const val EMOJI_FONT = "emoji_font"
    }
}
