/*
 * Buffers log calls made before a logging backend is ready, then replays them once readiness is
 * signalled. The constructor hands a ready callback to the caller-supplied task. Until that
 * callback fires, each call captures its level, tag, message, caller frame and process and thread
 * ids into a LogEntry held in a synchronized list. When it fires, ready is set and the buffered
 * entries are printed under the same lock, and later calls go straight to LogDispatcher.
 * printEntry uses the xlog Log when LogDispatcher reports ready and LogDispatcher.logger
 * otherwise.
 */
package com.mitalin.log

import android.os.Looper
import android.os.Process
import com.tencent.mars.xlog.Log
import java.util.Collections
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import unnamed.LogDispatcher

/**
 * The Boolean passed to the ready callback is ignored: any call to it marks the logger ready and
 * flushes.
 */
class CacheLogger constructor(task: (ready: (Boolean) -> Unit) -> Unit) {

    /**
     * A snapshot of one call, taken at call time so the thread ids and caller frame describe the
     * logging call, not the later flush.
     */
    private class LogEntry(
        val level: Int,
        val tag: String,
        val message: String,
        val file: String,
        val method: String,
        val line: Int,
        val pid: Int,
        val tid: Long,
        val mainTid: Long,
    )

    /**
     * Passed on to LogDispatcher, and also used in addEntry as the index of the stack frame taken
     * as the caller.
     */
    private val cacheLimit: Int = 5
    private val entries: MutableList<LogEntry>
    /**
     * Read without the lock on the fast path; addEntry checks it again under the lock before
     * buffering.
     */
    private val ready = AtomicBoolean(false)

    /**
     * Level numbers used throughout are 0 verbose, 1 debug, 2 info, 3 warn and 4 error; d, log and
     * print behave like debug, w like warn, and exception like error.
     */
    fun debug(tag: String, message: Any?): Unit =
        if (ready.get()) {
            LogDispatcher.debug(tag, message, cacheLimit)
        } else {
            addEntry(
                1,
                tag,
                message,
                cacheLimit
            )
        }

    fun info(tag: String, message: Any?): Unit =
        if (ready.get()) {
            LogDispatcher.info(tag, message, cacheLimit)
        } else {
            addEntry(2, tag, message, cacheLimit)
        }

    fun error(tag: String, message: Any?): Unit =
        if (ready.get()) {
            LogDispatcher.error(tag, message, cacheLimit)
        } else {
            addEntry(4, tag, message, cacheLimit)
        }

    fun verbose(tag: String, message: Any?): Unit =
        if (ready.get()) {
            LogDispatcher.verbose(tag, message, cacheLimit)
        } else {
            addEntry(0, tag, message, cacheLimit)
        }

    fun d(tag: String, message: Any?): Unit =
        if (ready.get()) LogDispatcher.debug(tag, message, cacheLimit) else addEntry(1, tag, message, cacheLimit)

    fun log(tag: String, message: Any?): Unit =
        if (ready.get()) LogDispatcher.debug(tag, message, cacheLimit) else addEntry(1, tag, message, cacheLimit)

    fun print(tag: String, message: Any?): Unit =
        if (ready.get()) LogDispatcher.debug(tag, message, cacheLimit) else addEntry(1, tag, message, cacheLimit)

    fun i(tag: String, message: Any?): Unit =
        if (ready.get()) LogDispatcher.info(tag, message, cacheLimit) else addEntry(2, tag, message, cacheLimit)

    fun warn(tag: String, message: Any?): Unit =
        if (ready.get()) LogDispatcher.warn(tag, message, cacheLimit) else addEntry(3, tag, message, cacheLimit)

    fun w(tag: String, message: Any?): Unit =
        if (ready.get()) LogDispatcher.warn(tag, message, cacheLimit) else addEntry(3, tag, message, cacheLimit)

    fun exception(tag: String, message: Any?): Unit =
        if (ready.get()) LogDispatcher.error(tag, message, cacheLimit) else addEntry(4, tag, message, cacheLimit)

    private fun addEntry(
        level: Int,
        tagParam: String?,
        message: Any?,
        cacheLimit: Int,
    ) {
        try {
            var file: String? = null
            var method: String? = null
            var line: Int? = null
            try {
                // If the stack has fewer than cacheLimit + 1 frames, indexing throws and the outer
                // catch leaves file, method and line null, so the entry falls back to " ", " " and
                // -1 below.
                val trace = Thread.currentThread().stackTrace
                file = trace[cacheLimit].fileName
                method = try {
                    val name = trace[cacheLimit].methodName
                    line = trace[cacheLimit].lineNumber
                    // The method name gets its first letter upper-cased, so onCreate becomes
                    // OnCreate, and a null or empty name becomes a single space.
                    if (name.isNullOrEmpty()) " "
                    else name.substring(0, 1).uppercase(Locale.getDefault()) + name.substring(1)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            } catch (e: java.lang.Exception) {
                file = null
                e.printStackTrace()
            }
            val entry =
                LogEntry(
                    level,
                    tagParam ?: (file ?: "Default"),
                    formatParams(message),
                    file ?: " ",
                    method ?: " ",
                    line ?: -1,
                    Process.myPid(),
                    Thread.currentThread().id,
                    Looper.getMainLooper().thread.id
                )
            synchronized(entries) {
                // Checking ready again under the lock closes the race with the ready callback: if
                // it fired after the caller's unlocked check, flush has already run, so the entry
                // is printed directly rather than left in the list.
                if (ready.get()) printEntry(entry) else entries.add(entry)
            }
        } catch (e: Throwable) {
            // Any failure while building or storing the entry is only printed, so a logging call
            // never throws to its caller.
            e.printStackTrace()
        }

    }

    /**
     * Runs from the ready callback, which already holds the entries lock; the monitor is
     * reentrant, so this nested synchronized does not block.
     */
    private fun flush() = synchronized(entries) {
        for (entry in entries) {
            printEntry(entry)
        }
    }

    private fun printEntry(entry: LogEntry) {
        if (LogDispatcher.ready.get()) {
            Log.print(
                entry.level,
                entry.tag,
                entry.file,
                entry.method,
                entry.line,
                entry.message,
                entry.pid,
                entry.tid,
                entry.mainTid
            )
        } else {
            LogDispatcher.logger.print(
                entry.level,
                entry.tag,
                entry.file,
                entry.method,
                entry.line,
                entry.message,
                entry.pid,
                entry.tid,
                entry.mainTid
            )
        }
    }

    /**
     * Each caller passes a single message, so the result is message.toString(), which is "null"
     * for null. Two values a and b would give "\nParam[0] = a\nParam[1] = b\n", and no values give
     * "N.".
     */
    private fun formatParams(vararg objects: Any?): String =
        if (objects.size > 1) {
            val builder = StringBuilder()
            builder.append("\n")
            objects.forEachIndexed { index, any ->
                builder.append("Param").append("[").append(index).append("]").append(" = ")
                    .append(any.toString()).append("\n")
            }
            builder.toString()
        } else if (objects.isEmpty()) "N."
        else objects.first().toString()

    init {
        // entries must be assigned before task is invoked, because the task may call the ready
        // callback synchronously and flush reads the list.
        entries = Collections.synchronizedList(arrayListOf())
        task.invoke {
            synchronized(entries) {
                // Setting ready and flushing inside one synchronized block means an addEntry call
                // either buffers before the flush or sees ready and prints directly.
                ready.set(true)
                flush()
            }
        }
    }
}
