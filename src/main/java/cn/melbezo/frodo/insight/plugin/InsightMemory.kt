/*
 * Gathers memory figures into JSON objects: one joins the device-wide ActivityManager snapshot
 * with this process's JVM runtime limits, the other summarises the running processes
 * ActivityManager reports. Each call queries the system service afresh and keeps no state.
 */
package cn.melbezo.frodo.insight.plugin

import android.app.ActivityManager
import android.content.Context

import org.json.JSONObject

object InsightMemory {

    fun getSystemMemoryInfo(context: Context): JSONObject {
        val mem = JSONObject()
        val memoryInfo = ActivityManager.MemoryInfo()
        val acManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        acManager.getMemoryInfo(memoryInfo)
        // MemoryInfo values are in bytes; lowMemory turns true once available memory falls to the
        // threshold.
        mem.put("avail_memory", memoryInfo.availMem)
        mem.put("low_memory", memoryInfo.lowMemory)
        mem.put("threshold", memoryInfo.threshold)
        mem.put("total_memory", memoryInfo.totalMem)

        // These figures cover only this process's JVM heap: totalMemory is what the heap currently
        // holds, maxMemory the most it may grow to.
        val runtime = Runtime.getRuntime()
        mem.put("total_runtime_memory", runtime.totalMemory())
        mem.put("max_memory", runtime.maxMemory())
        mem.put("available_processors", runtime.availableProcessors())
        return mem
    }

    fun getRunningMemoryInfo(context: Context): JSONObject {
        val mem = JSONObject()
        val acManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val runningApps = acManager.runningAppProcesses
        mem.put("processes", runningApps.size)
        // joinToString uses its default ", " separator, so ids and names become single strings
        // like "1234, 5678" in matching order.
        mem.put("process_ids", runningApps.joinToString { processInfo -> processInfo.pid.toString() })
        mem.put("process_names", runningApps.joinToString { processInfo -> processInfo.processName.toString() })
        return mem
    }

}
