package unnamed

import java.io.File
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * Fetches a remote file once into the app's cache (named by UrlHasher) and hands its path back on
 * the main thread; a file already fetched is handed back at once.
 */
object AsyncLoader {
    private val client by lazy { OkHttpClient() }

    fun cacheFile(url: String): File =
        File(File(AppContextProvider.get().cacheDir, "async_loader"), UrlHasher.hash(url))

    /** onError gets the failure's message; an empty url fails at once. */
    @JvmStatic
    fun load(url: String?, onSuccess: (String) -> Unit, onError: (String?) -> Unit) {
        if (url.isNullOrEmpty()) {
            onError(null)
            return
        }
        download(url, onSuccess) { onError(it.message) }
    }

    @JvmStatic
    fun download(url: String, onSuccess: (String) -> Unit, onError: (Throwable) -> Unit) {
        val target = cacheFile(url)
        if (target.exists()) {
            onSuccess(target.absolutePath)
            return
        }
        val request = try {
            Request.Builder().url(url).build()
        } catch (e: IllegalArgumentException) {
            onError(e)
            return
        }
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                MainHandler.post { onError(e) }
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    response.use {
                        if (!it.isSuccessful) throw IOException("HTTP ${it.code} for $url")
                        target.parentFile?.mkdirs()
                        val temp = File(target.parentFile, target.name + ".tmp")
                        temp.outputStream().use { out -> it.body!!.byteStream().copyTo(out) }
                        if (!temp.renameTo(target)) throw IOException("can't keep $target")
                    }
                    MainHandler.post { onSuccess(target.absolutePath) }
                } catch (e: Exception) {
                    MainHandler.post { onError(e) }
                }
            }
        })
    }
}
