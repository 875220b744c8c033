/*
 * Gathers device, memory, storage, CPU and network facts into a string map and turns them into
 * JSON reports. refreshAll runs either directly or on a background executor through refreshAsync.
 * Under one lock it clears the maps and then fills clientInfoMap through the memory, network and
 * CPU collectors. buildReportJson and buildDeviceInfoJson read the maps under the same lock, so a
 * report requested during refreshAll waits until the refresh finishes. getNetState works without
 * the lock and builds fresh values on each call. The DNS and ping result maps are only cleared and
 * read in this object.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.text.TextUtils
import android.util.Base64
import java.net.Inet4Address
import java.net.NetworkInterface
import java.net.SocketException
import org.json.JSONArray
import org.json.JSONObject

object DeviceInfoCollector {

    /**
     * Guards all three maps. refreshAll, clearCache and both JSON builders synchronize on it.
     * Because JVM monitors are reentrant, the nested clearCache and flushPending calls inside
     * refreshAll do not block.
     */
    private val lock = Any()
    /**
     * Holds every collected value as a string, including booleans stored as "true" or "false",
     * under the keys the report builders look up.
     */
    private val clientInfoMap = HashMap<String, String>()
    /**
     * Domain-to-result pairs written out under dnsTestResults; in the JSON the key field is
     * spelled "domin".
     */
    private val dnsTestResults = HashMap<String, String>()
    /**
     * Same shape as dnsTestResults, written out under pingTestResults.
     */
    private val pingTestResults = HashMap<String, String>()

    /**
     * 刷新所有数据
     */
    @JvmStatic
    fun refreshAll() {
        synchronized(lock) {
            // Clearing first means a key a collector skips on this round, such as cpuInfo when it
            // is empty, disappears instead of keeping a stale value.
            clearCache()

            // 内存信息
            collectMemoryInfo(AppContextHolder.get())
            // 网络信息
            collectNetworkInfo()
            // CPU 信息
            collectCpuInfo()

            flushPending()
        }
    }

    /**
     * 获取网络状态，类型、连接状态、IP 地址、DNS 地址
     */
    @JvmStatic
    @SuppressLint("MissingPermission")
    fun getNetState(): NetState {
        val netStateModel = NetState()

        var status: String? = null
        var type: String? = null
        var ip: String? = null
        var dns: String? = null

        val applicationContext = AppContextHolder.get().applicationContext

        val connectivityManager = applicationContext
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network no branch runs, and all four fields end up "unknown".
        val networkInfo = connectivityManager.activeNetworkInfo
        if (networkInfo != null) {
            if (networkInfo.state == NetworkInfo.State.CONNECTED) {
                status = "connected"

                val netType = networkInfo.type
                when (netType) {
                    ConnectivityManager.TYPE_WIFI -> {
                        // 获取 IP 地址
                        val information = applicationContext.getSystemService(
                            Context.WIFI_SERVICE) as WifiManager
                        val wifiInfo = information.connectionInfo
                        val dhcpInfo = information.dhcpInfo
                        // IP and DNS are set only when both WifiManager results are present;
                        // otherwise they fall back to "unknown" below.
                        if (wifiInfo != null && dhcpInfo != null) {
                            ip = intToIp(wifiInfo.ipAddress)
                            // The two DHCP DNS servers are joined with ", ", the form that
                            // buildReportJson later splits apart.
                            dns = "${intToIp(dhcpInfo.dns1)}, ${intToIp(dhcpInfo.dns2)}"
                        }
                        type = "wifi"
                    }
                    ConnectivityManager.TYPE_MOBILE -> {
                        type = NetworkTypeUtils.Companion.getMobileNetworkType()
                        try {
                            val enumeration = NetworkInterface.getNetworkInterfaces()
                            while (enumeration.hasMoreElements()) {
                                val networkInterface = enumeration.nextElement()
                                val inetAddresses = networkInterface.inetAddresses
                                while (inetAddresses.hasMoreElements()) {
                                    val inetAddress = inetAddresses.nextElement()
                                    // Each non-loopback IPv4 address overwrites the previous one,
                                    // so the last one enumerated wins. A SocketException leaves ip
                                    // unset.
                                    if (!inetAddress.isLoopbackAddress && inetAddress is Inet4Address) {
                                        ip = inetAddress.getHostAddress()
                                    }
                                }
                            }
                        } catch (ex: SocketException) {
                            ex.printStackTrace()
                        }
                    }
                    else -> {
                        type = "unknown"
                        ip = "unknown"
                        dns = "unknown"
                    }
                }

            } else {
                // A known but unconnected network reports type "none"; ip and dns stay null and
                // become "unknown" below.
                type = "none"
                status = "unconnected"
            }
        }
        // Every field gets a non-null value here, so callers see "unknown" instead of null.
        if (status == null) {
            status = "unknown"
        }
        if (type == null) {
            type = "unknown"
        }
        if (ip == null) {
            ip = "unknown"
        }
        if (dns == null) {
            dns = "unknown"
        }
        netStateModel.status = status
        netStateModel.dns = dns
        netStateModel.ip = ip
        netStateModel.type = type

        return netStateModel
    }

    /**
     * 清理缓存
     */
    fun clearCache(): Boolean {
        synchronized(lock) {
            // Returns false only if clearing throws; refreshAll ignores the result.
            return try {
                clientInfoMap.clear()
                dnsTestResults.clear()
                pingTestResults.clear()
                true
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        }
    }

    /**
     * 异步刷新
     */
    @SuppressLint("RestrictedApi")
    fun refreshAsync(): Boolean {
        // Returns true as soon as the task is queued. The refresh, and any failure in it, happens
        // later on the background thread.
        TaskExecutorProvider.getBackgroundExecutor().execute(Runnable {
            refreshAll()
        })
        return true
    }

    /**
     * 获取 CPU 相关信息
     */
    private fun collectCpuInfo() {

        val context = AppContextHolder.get()

        // CPU 信息
        val cpuInfo = DeviceUtils.getCpuInfo()
        // cpuInfo is stored as UTF-8 bytes Base64-encoded without line breaks, and is left out
        // entirely when empty.
        if (!TextUtils.isEmpty(cpuInfo)) {
            clientInfoMap["cpuInfo"] = Base64.encodeToString(
                cpuInfo.toByteArray(
                    AppCharsets.UTF_8), Base64.NO_WRAP)
        }
        clientInfoMap["productModel"] = Build.MODEL
        // 蓝牙
        clientInfoMap["hasBlueTooth"] = "true"

        // 光线传感器
        val hardware = DeviceUtils.isLightSensorUnavailable(context)
        // The flag is inverted: an unavailable light sensor stores "false".
        if (!hardware) {
            clientInfoMap["hasLightSensorManager"] = "true"
        } else {
            clientInfoMap["hasLightSensorManager"] = "false"
        }

    }

    /**
     * 获取内存、存储及系统信息
     */
    private fun collectMemoryInfo(context: Context) {
        // 内存信息
        val applicationContext = context.applicationContext
        val activityManager = applicationContext
            .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val outInfo = ActivityManager.MemoryInfo()
        activityManager.getMemoryInfo(outInfo)
        val totalMemorySize = outInfo.totalMem
        val availableMemorySize = outInfo.availMem

        val internalStorageFile = Environment.getDataDirectory()
        val internalStorageStat = StatFs(internalStorageFile.path)

        val internalTotalBlockCount = internalStorageStat.blockCount.toLong()
        val internalAvailableBlockCount = internalStorageStat.availableBlocks.toLong()
        val internalBlockSize = internalStorageStat.blockSize.toLong()
        // Block counts are widened to Long before multiplying, so byte totals above Int range stay
        // exact. For example, 1,000,000 blocks of 4096 bytes give 4,096,000,000.
        val internalTotalStorageSize = internalTotalBlockCount * internalBlockSize
        val internalAvailableStorageSize = internalAvailableBlockCount * internalBlockSize

        val os = StringBuilder()
        // ABIs are joined with ";" and no trailing separator, for example "arm64-v8a;armeabi-v7a".
        for (i in Build.SUPPORTED_ABIS.indices) {
            os.append(Build.SUPPORTED_ABIS[i])
            if (i != Build.SUPPORTED_ABIS.size - 1) {
                os.append(";")
            }
        }

        val deviceModel = Build.BRAND
        val osVersion = Build.VERSION.RELEASE
        val memory = totalMemorySize.toString()
        val disk = internalTotalStorageSize.toString()
        val cpuType = os.toString()
        val remainMemory = availableMemorySize.toString()
        val remainDisk = internalAvailableStorageSize.toString()
        val hasRoot = if (RootUtils.isRooted()) "true" else "false"
        val isEmulator = if (DeviceUtils.isEmulator(context)) "true" else "false"

        // deviceModel takes the brand, not Build.MODEL; the model goes to productModel in
        // collectCpuInfo.
        clientInfoMap["deviceModel"] = deviceModel
        clientInfoMap["osVersion"] = osVersion
        clientInfoMap["memory"] = memory
        clientInfoMap["disk"] = disk
        clientInfoMap["cpuType"] = cpuType
        clientInfoMap["remainMemory"] = remainMemory
        clientInfoMap["remainDisk"] = remainDisk
        clientInfoMap["hasRoot"] = hasRoot
        clientInfoMap["isEmulator"] = isEmulator

    }

    /**
     * 获取网络信息
     */
    private fun collectNetworkInfo() {

        // getNetState runs inside refreshAll's lock, so a slow network query also delays the
        // report builders.
        val netState = getNetState()

        val dnsAddress = netState.dns
        if (dnsAddress != null) {
            clientInfoMap["dnsAddress"] = dnsAddress
        }
        val networkType = netState.type
        if (networkType != null) {
            clientInfoMap["networkType"] = networkType
        }

    }

    /**
     * ab测试数据，dns测试结果、ping测试结果、url信息
     */
    fun buildReportJson(): JSONObject? {
        synchronized(lock) {
            try {
                val all = JSONObject()

                // deviceInfo
                all.put("deviceInfo", buildDeviceInfoJson())

                // networkInfo
                val networkInfo = JSONObject()

                // dns 地址
                val dnsAddress = JSONArray()
                val dns = clientInfoMap["dnsAddress"]
                if (dns != null) {
                    // When getNetState found no DNS, the stored "unknown" becomes the single entry
                    // ["unknown"]. A Wi-Fi value "a, b" loses its spaces and splits into two
                    // entries.
                    val dnsString = dns.replace(" ", "")
                    val dnsList = dnsString.split(",")
                    for (string in dnsList) {
                        dnsAddress.put(string)
                    }
                }
                networkInfo.put("dnsAddress", dnsAddress)

                // dns 测试结果
                val dnsTest = JSONArray()
                for ((domin, result) in dnsTestResults) {
                    val json = JSONObject()
                    json.put("domin", domin)
                    json.put("result", result)
                    dnsTest.put(json)
                }
                networkInfo.put("dnsTestResults", dnsTest)

                // 网络类型
                networkInfo.put("networkType",
                    clientInfoMap["networkType"])

                // ping 测试结果
                val pingTest = JSONArray()
                for ((domin, result) in pingTestResults) {
                    val json = JSONObject()
                    json.put("domin", domin)
                    json.put("result", result)
                    pingTest.put(json)
                }
                networkInfo.put("pingTestResults", pingTest)

                all.put("networkInfo", networkInfo)

                // abInfo
                val abInfo = JSONObject()
                // abInfo is always written as an empty object.
                all.put("abInfo", abInfo)

                // customInfo
                val customInfo = JSONObject()
                // These flags are true only when the map holds exactly "true". No collector in
                // this object stores isHard or isOboe, so after refreshAll they come out false.
                customInfo.put("isHard",
                    "true" == clientInfoMap["isHard"])
                customInfo.put("isOboe",
                    "true" == clientInfoMap["isOboe"])
                // org.json removes a key whose value is null, so productModel and cpuInfo are left
                // out when the map lacks them.
                customInfo.put("productModel",
                    clientInfoMap["productModel"])
                customInfo.put("hasBlueTooth",
                    "true" == clientInfoMap["hasBlueTooth"])
                customInfo.put("cpuInfo",
                    clientInfoMap["cpuInfo"])
                customInfo.put("hasLightSensorManager",
                    "true" == clientInfoMap["hasLightSensorManager"])
                all.put("customInfo", customInfo)

                // logInfo
                val logInfo = JSONObject()
                // No collector here stores url, so put receives null and logInfo stays an empty
                // object.
                logInfo.put("url", clientInfoMap["url"])
                all.put("logInfo", logInfo)

                return all
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        // Reached only when building throws, so callers must handle a null report.
        return null
    }

    /**
     * 设备信息
     */
    fun buildDeviceInfoJson(): JSONObject? {
        synchronized(lock) {
            try {
                val deviceInfo = JSONObject()

                // A missing map entry passes null, which makes org.json leave that key out.
                // hasRoot and isEmulator instead compare against "true" and default to false.
                deviceInfo.put("deviceModel",
                    clientInfoMap["deviceModel"])
                deviceInfo
                    .put("osVersion",
                        clientInfoMap["osVersion"])
                deviceInfo.put("memory",
                    clientInfoMap["memory"])
                deviceInfo.put("disk",
                    clientInfoMap["disk"])
                deviceInfo.put("cpuType",
                    clientInfoMap["cpuType"])
                deviceInfo.put("remainMemory",
                    clientInfoMap["remainMemory"])
                deviceInfo.put("remainDisk",
                    clientInfoMap["remainDisk"])
                deviceInfo
                    .put("hasRoot",
                        "true" == clientInfoMap["hasRoot"])
                deviceInfo
                    .put("isEmulator",
                        "true" == clientInfoMap["isEmulator"])
                return deviceInfo
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        return null
    }

    /**
     * 当前只获取一次锁，不做其他处理
     */
    private fun flushPending() {
        synchronized(lock) {

        }
    }

    private fun intToIp(ip: Int): String {
        return (ip and 0xFF).toString() + "." + (ip shr 8 and 0xFF) + "." + (ip shr 16 and 0xFF) + "." + (ip shr 24 and 0xFF)

    }

}
