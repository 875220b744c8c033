package unnamed

import androidx.emoji2.text.EmojiCompat
import com.live.voicebar.uikit.emoji.FileMetadataRepoLoader
import com.mitalin.ktx.md5
import java.io.File
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

/** Gets the result of one remote resource fetch. */
abstract class ResourceCallbackBase {
    /** The fetch failed. */
    open fun onFailure(throwable: Throwable) {}

    /** The resource is on disk, checked, as [file]. */
    open fun onReady(file: File) {}
}

/** One remote resource as described to [ResourceManager]: where it comes from and its md5. */
class RemoteResource(val key: String, val url: String, val md5: String, val enabled: Boolean) {
    /** The resource's file on disk, whether or not it has been fetched. */
    fun localFile(): File? = File(ResourceManager.dir, key)
}

/**
 * Fetches the files the app loads at run time (fonts and the like): each registered key is
 * described by a url and an md5, fetched into the app's files and used once its md5 matches.
 */
object ResourceManager {
    /** The keys of the resources the app uses. */
    val keys: MutableSet<String> = ConcurrentHashMap.newKeySet()

    private val headers = ConcurrentHashMap<String, String>()
    private val resources = ConcurrentHashMap<String, RemoteResource>()
    private val client by lazy { OkHttpClient.Builder().readTimeout(60, TimeUnit.SECONDS).build() }

    internal val dir: File by lazy { File(AppContextProvider.get().filesDir, "remote_resource").apply { mkdirs() } }

    /** Sends the header [name] with every fetch. */
    fun addHeader(name: String, value: String) {
        headers[name] = value
    }

    /** Takes the descriptions (key to url, md5, enable, ...) of the registered keys. */
    fun setDescriptions(descriptions: JSONObject) {
        keys.forEach { key ->
            val item = descriptions.optJSONObject(key) ?: return@forEach
            resources[key] = RemoteResource(key, item.optString("url"), item.optString("md5"), item.optInt("enable") == 1)
        }
    }

    /** The resource of [key], when it is described and enabled. */
    fun getResource(key: String): RemoteResource? = resources[key]?.takeIf { it.enabled }

    /** True when the file of [resource] is on disk and its md5 matches. */
    fun isPrepared(key: String, resource: RemoteResource): Boolean {
        val file = resource.localFile() ?: return false
        return file.isFile && file.md5().equals(resource.md5, ignoreCase = true)
    }

    /** Runs [block] after [delaySeconds] seconds, off the main thread. */
    fun runDelayed(block: () -> Unit, delaySeconds: Long) {
        AppScopes.io().launch {
            delay(TimeUnit.SECONDS.toMillis(delaySeconds))
            block()
        }
    }

    /** Fetches the resource of [key] and tells [callback] how it went. */
    fun fetch(key: String, callback: ResourceCallbackBase) {
        val resource = getResource(key) ?: return callback.onFailure(IllegalStateException("No resource for $key"))
        AppScopes.io().launch {
            try {
                val request = Request.Builder().url(resource.url).apply { headers.forEach { (k, v) -> header(k, v) } }.build()
                val file = resource.localFile()!!
                val part = File(dir, "$key.part")
                client.newCall(request).execute().use { response ->
                    val body = response.body
                    if (!response.isSuccessful || body == null) throw IOException("HTTP ${response.code} for ${resource.url}")
                    part.outputStream().use { out -> body.byteStream().copyTo(out) }
                }
                if (!part.md5().equals(resource.md5, ignoreCase = true)) {
                    part.delete()
                    throw IOException("md5 mismatch for $key")
                }
                if (!part.renameTo(file)) throw IOException("Cannot move ${part.path}")
                callback.onReady(file)
            } catch (e: Throwable) {
                callback.onFailure(e)
            }
        }
    }
}

/** Installs the emoji font fetched as a remote resource into EmojiCompat, once. */
object EmojiFontLoader {
    val isLoaded = AtomicBoolean(false)

    fun load(font: File) {
        if (isLoaded.compareAndSet(false, true)) {
            EmojiCompat.init(object : EmojiCompat.Config(FileMetadataRepoLoader(font)) {})
        }
    }
}
