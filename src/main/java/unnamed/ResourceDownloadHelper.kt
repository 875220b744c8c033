/*
 * Forwards downloads, resource lookups, stored string values and JSON setup to the shared
 * Resources instance, and schedules delayed work on its handler. Each method is a single
 * delegating call, so what happens on a missing key or a failed download is decided entirely by
 * Resources.
 */
package unnamed

import com.live.voicebar.util.download.resource.Resources
import org.json.JSONObject
import java.io.File
import java.util.concurrent.TimeUnit

object ResourceDownloadHelper {

    private var pendingKeys= arrayListOf<String>()

    private var cachedKeys= arrayListOf<String>();


    fun download(
        fileName: String,
        url: String,
        fileDir: File,
        observer: ResourceObserver
    ) {
        Resources.instance.downloadFile(fileName, url, fileDir, observer)
    }

    fun registerListener(key: String, r: Resource): Boolean {
        return Resources.instance
            .tryUseExistingFile(key, r)
    }

    /**
     * The result is nullable, so callers must handle a key for which Resources returns no
     * resource.
     */
    fun getResource(key: String): Resource? {
        return Resources.instance.getResource(key)
    }

    fun removeListener(key: String, observer: ResourceObserver) {
        Resources.instance.requestResource(key, observer)
    }


    fun saveString(key: String, value: String) {
        Resources.instance.putResourceValue(key, value)
    }

    fun updateJson(json: JSONObject) {
        Resources.instance.initResources(json)
    }


    /**
     * delaySecond is in seconds and is converted to milliseconds, so 2 posts the task to
     * Resources.mainHandler 2000 ms later.
     */
    fun postDelayed(task: Runnable,delaySecond:Long){
        Resources.mainHandler.postDelayed(task, TimeUnit.SECONDS.toMillis(delaySecond))
    }
}
