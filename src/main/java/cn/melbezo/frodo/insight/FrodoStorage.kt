/*
 * Hands out app-private folders for crash, log, temp and traffic data, and builds upload paths for
 * those files. Each getter reads a companion lazy that calls a private make or resolve method on
 * the shared instance once, then caches the File. Make methods nest a folder under either the
 * clearable cache root or the persistent files root and create it through FileUtil. Resolve
 * methods only build a path under the data directory. FrodoInsight.appContext must be set before
 * any folder is first requested.
 */
package cn.melbezo.frodo.insight

import android.os.Environment
import java.io.File
import java.util.UUID
import unnamed.FileUtil

class FrodoStorage {
    companion object {
        val instance = FrodoStorage()

        //crash目录
        private val crashDir = lazy {
            instance.makeCrashDir()
        }

        //日志缓存目录
        private val logCacheDir = lazy {
            instance.makeLogCacheDir()
        }

        //日志目录，日志相关都存放在这个目录下
        private val logDir = lazy {
            instance.makeLogDir()
        }

        //databases目录
        private val databaseDir = lazy {
            instance.resolveDatabaseDir()
        }


        //SharedPreferences
        private val sharedPrefsDir = lazy {
            instance.resolveSharedPrefsDir()
        }


        //临时目录
        private val tempDir = lazy {
            instance.makeTempDir()
        }


        //堆栈文件目录
        private val hprofDir = lazy {
            instance.makeHprofDir()
        }


        //流量分析目录
        private val trafficDir = lazy {
            instance.makeTrafficDir()
        }
    }


    fun getCrashDir(): File = crashDir.value


    fun getLogDir(): File = logDir.value

    fun getTempDir(): File = tempDir.value

    fun getTrafficDir(): File = trafficDir.value

    //我们自己的缓存文件。当存储空间不足时，可以被清理
    fun frodoCacheDir(): File {
        // Only builds the path; the folder itself is created by ensureDir when a make method nests
        // a folder under it.
        val cacheDir = FrodoInsight.appContext.cacheDir
        return File(cacheDir, "frodo-cache")
    }

    //我们自己的大量文件。当存储空间不足时，不能被清理
    fun frodoFilesDir(): File {
        val filesDir = FrodoInsight.appContext.filesDir
        return File(filesDir, "frodo")
    }

    fun ensureDir(file: File) {
        FileUtil.instance.createDir(file)
    }

    /**
     * 临时文件的存储路径
     */
    private fun makeTempDir(): File {
        val temp = File(frodoCacheDir(), "temp")
        ensureDir(temp)
        return temp
    }

    /**
     * crash文件的存储路径
     */
    private fun makeCrashDir(): File {
        val crash = File(frodoFilesDir(), "crash")
        ensureDir(crash)
        return crash
    }

    /**
     * databases目录
     */
    private fun resolveDatabaseDir(): File {
        // File collapses the doubled slashes, so package com.example.app gives
        // /data/data/com.example.app/databases; no folder is created.
        val path = String.format("//data//%s//databases/", FrodoInsight.appContext.packageName)
        return File(Environment.getDataDirectory(), path)
    }

    /**
     * hprof文件的存储路径
     */
    private fun makeHprofDir(): File {
        val hprof = File(frodoFilesDir(), "hprof")
        ensureDir(hprof)
        return hprof
    }

    /**
     * 日志缓存文件的存储路径
     */
    private fun makeLogCacheDir(): File {
        val logCache = File(frodoCacheDir(), "log")
        ensureDir(logCache)
        return logCache
    }

    /**
     * 日志文件的存储路径
     */
    private fun makeLogDir(): File {
        val log = File(frodoFilesDir(), "log")
        ensureDir(log)
        return log
    }

    /**
     * SP的存储路径
     */
    private fun resolveSharedPrefsDir(): File {
        val path =
            String.format("//data//%s//shared_prefs/", FrodoInsight.appContext.packageName)
        return File(Environment.getDataDirectory(), path)
    }

    /**
     * Traffic文件的存储路径
     */
    private fun makeTrafficDir(): File {
        val traffic = File(frodoFilesDir(), "traffic")
        ensureDir(traffic)
        return traffic
    }



    /**
     * 日志，堆栈等文件的上传路径规范
     * 日志的上传格式都是 app_id, crashId 命名，crashId 为空时使用随机 UUID
     * apm/app_id/mode/crashId.extension
     */
    fun buildFilePath(mode: String, crashId: String, extension: String): String {
        // An empty crashId falls back to a fresh UUID. For example, mode crash with extension log
        // gives apm/<appId>/crash/<uuid>.log.
        return "apm/${FrodoInsight.currentAppId}/$mode/${crashId.ifEmpty {
            UUID.randomUUID().toString()
        }}.${extension}"
    }

    /**
     * hprof 文件的上传路径规范
     * apm/app_id/mode/crashId.hprof
     */
    fun buildHprofPath(mode: String, crashId: String): String {
        // There is no UUID fallback here, so an empty crashId gives a file named just .hprof.
        return "apm/${FrodoInsight.currentAppId}/$mode/${crashId}.hprof"
    }

}
