/*
 * Acts as a process-wide singleton that holds configuration and shared state for an insight or
 * crash-reporting SDK. initSdk stores the app id and area and checks the id. It then loads the
 * native library on an IO coroutine, initialises the strategy, starts the ANR watchdog once and
 * saves crash records in the main process. The host URL, uploader, device info and native helpers
 * all read this shared state, so they depend on initSdk or on an app context being available.
 * Failures in reporting, init and task submission are printed and swallowed rather than thrown.
 */
package cn.melbezo.frodo.insight

import android.content.Context
import android.os.SystemClock
import android.text.TextUtils
import cn.melbezo.frodo.insight.crash.xcrash.XCrash
import cn.melbezo.frodo.insight.procesor.InsightCrashProc
import cn.melbezo.frodo.insight.procesor.InsightLogTaskProc
import cn.melbezo.frodo.insight.sync.InsightSync
import com.github.anrwatchdog.ANRWatchDog
import com.google.common.hash.Hashing
import com.google.common.hash.Hashing.md5
import com.google.common.io.Files
import java.io.File
import java.net.Proxy
import java.nio.charset.Charset
import java.util.HashSet
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import unnamed.AppContextProvider
import unnamed.DefaultLogger
import cn.melbezo.frodo.insight.entity.DeviceInfo
import unnamed.HttpEventParser
import unnamed.InsightLogger
import unnamed.InsightStrategy
import unnamed.InsightTopics
import unnamed.InsightUploader
import unnamed.LibLoader
import unnamed.ProcessChecker

internal object FrodoInsight {

    val charset: Charset = Charset.forName("UTF-8")
    /**
     * SupervisorJob keeps one failed launch from cancelling the scope, so a failed init does not
     * block later coroutines.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    val uploader: InsightUploader by lazy {
        InsightUploader(appContext)
    }
    private val initFlag = AtomicBoolean(false)
    private val sdkInited = AtomicBoolean(false)
    private val appArea = AtomicReference<InsightArea>()
    private val appId = AtomicReference<String>()
    private val useHttps = AtomicBoolean(true)

    val tags = HashSet<String>()

    val enabledFlag = AtomicBoolean(false)

    private val debugFlag = AtomicBoolean(false)

    val startedFlag = AtomicBoolean(false)

    val appCacheDir = AtomicReference<File>()
    val crashDir = AtomicReference<File>()

    /**
     * Falls back to AppContextProvider when initSdk has not stored a context yet, and the !!
     * throws if both are null.
     */
    val appContext: Context
        get() {
            if (appContextRef.get() == null) {
                appContextRef.set(AppContextProvider.getContext())
            }
            return appContextRef.get()!!
        }

    val currentAppId: String
        get() = appId.get()

    val currentArea: InsightArea
        get() = appArea.get()

    val isEnabled: Boolean
        get() = ProcessChecker.isDebuggable() || debugFlag.get()

    internal val did: String
        get() {
            // optString returns an empty string for a missing key, so with no "Did" configured the
            // result is "unknown".
            val customDid = customData.optString("Did")
            return if (customDid.isNullOrEmpty())
                "unknown"
            else
                customDid
        }

    /**
     * Reads appArea.get().area, so calling this before initSdk has set an area throws a
     * NullPointerException.
     */
    val hostUrl: String
        get() = if (useHttps.get()) {
            "https://${FrodoInsight.getHost(-9, appArea.get().area)}"
        } else {
            "http://${FrodoInsight.getHost(-9, appArea.get().area)}"
        }

    var proxy: Proxy? = null

    /**
     * Captured when the object is first initialised, in milliseconds of elapsed realtime since
     * boot.
     */
    val startTime = SystemClock.elapsedRealtime()

    /**
     * Parse or save errors are printed and dropped, so a bad HTTP event never reaches the caller.
     */
    fun reportHttpEvent(data: HashMap<String, Any>) {
        try {
            val httpEvent = HttpEventParser.parse(data)
            InsightSync.saveEvent(InsightTopics.keyOf(InsightKey.HTTP), httpEvent)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    var tailorPredicate: ((String) -> Boolean) =
        { false }
        private set

    val customData =
        JSONObject()

    /**
     * The lambda runs with the shared customData as receiver, so its puts directly change what did
     * and other readers see.
     */
    fun configure(map: JSONObject.() -> Unit) {
        map(customData)
    }

    fun setup(init: FrodoInsight.() -> Unit) {
        init(this)
    }

    /**
     * The id and area are stored before the empty check, so an empty id is still stored when the
     * exception is thrown. The rest runs asynchronously, so this returns before the native library
     * is loaded.
     */
    fun initSdk(context: Context, appId: String, area: InsightArea, onlyMainProcess: Boolean, libLoad: LibLoader?) {
        this.appId.set(appId)
        FrodoInsight.appArea.set(area)
        if (TextUtils.isEmpty(FrodoInsight.appId.get())) throw IllegalArgumentException("Unsupported App.Please contact frodo project.")
        val mainProcess = ProcessChecker.isMainProcess(context)
        // With onlyMainProcess false, every process initialises, and with it true, only the main
        // process does.
        if (!onlyMainProcess || mainProcess) {
            scope.launch {
                try {
                    initFlag.set(true)
                    appContextRef.set(context.applicationContext)
                    this@FrodoInsight.libLoader = libLoad
                    if (this@FrodoInsight.libLoader == null) {
                        //使用默认方式加载so
                        System.loadLibrary("frodo")
                    } else {
                        //使用自定义方式加载so
                        this@FrodoInsight.libLoader!!.load("frodo")
                    }
                    InsightStrategy.init(context)
                    //开启探测
                    if(sdkInited.compareAndSet(false, true)) {
                        // The interceptor returns how much longer to postpone reporting. For
                        // example, with checkedTime 4000, it logs and returns 6000, and at 10000
                        // or more it returns zero or less.
                        ANRWatchDog().setIgnoreDebugger(true).setANRInterceptor { checkedTime ->
                            val delayed = 10000L - checkedTime
                            if (delayed > 0) {
                                logger.info("Insight", "ANRWatchDog No response has been made for ANRWatchDog more than 5000 milliseconds")
                            }
                            delayed
                        }.start()
                    }
                    if (mainProcess) {
                        InsightCrashProc.saveCrashRecord(context)
                    }
                    logger.info("Insight", "sdk init:(appId:$appId area:$area onlyMainProcess:$onlyMainProcess)")
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        }
    }

    @JvmField
    @Volatile
    var logger: InsightLogger = DefaultLogger()

    private var libLoader: LibLoader? = null

    fun loadLibrary(name: String) {
        try {
            // Uses the custom loader when one was set, otherwise the system loader, and any
            // throwable retries with System.loadLibrary.
            libLoader?.load(name) ?: System.loadLibrary(name)
        } catch (e: Throwable) {
            System.loadLibrary(name)
        }
    }

    /**
     * The appContext getter reads this reference, and only initSdk or the getter's fallback fills
     * it.
     */
    private val appContextRef = AtomicReference<Context>()

    /**
     * Guava streams the file's bytes through MD5 and returns the digest as lowercase hex.
     */
    fun fileMd5(file: File): String = Files.asByteSource(file).hash(Hashing.md5()).toString()

    fun stringMd5(str: String): String =
        md5().hashString(str, XCrash.CharSet).toString()

    fun setDir(atomicRef: AtomicReference<File>, dir: File) = atomicRef.set(dir)

    /**
     * runBlocking holds the calling thread until submission finishes, so this should not be called
     * on the main thread. It returns null if submission throws.
     */
    fun createUploadTask(
        taskType: Int,
        did: String?,
        mid: Long?,
        channel: String?,
        reason: String,
        creator: String = "FrodoEngine"
    ): String? {
        return runBlocking {
            try {
                InsightLogTaskProc.submitTask(taskType, did, mid, channel, reason, creator)
            } catch (e: Throwable) {
                e.printStackTrace()
                null
            }
        }
    }

    /**
     * Built once from appContext on first access, so it needs a context by then.
     */
    val device: DeviceInfo by lazy {
        DeviceInfo.from(appContext)
    }

    fun setFlagTrue(atomicBoolean: AtomicBoolean) = atomicBoolean.set(true)

    //Native
    external fun antiDebugging()

    /**
     * The native methods bind to the library loaded in initSdk or loadLibrary, and calling one
     * before that throws UnsatisfiedLinkError.
     */
    external fun clearDir(path: String, threshold: Int, timeStamp: Long, recursive: Boolean)

    external fun getDirSize(path: String, docType: Int, subdirs: Boolean): Long

    external fun getHost(debug: Int, area: Int): String

    external fun getSTS(area: Int): STS
}
