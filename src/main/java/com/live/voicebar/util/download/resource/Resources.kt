/*
 * Manages a keyed set of downloadable resources described by a JSON config. It keeps the enabled
 * entries, reuses verified copies already on disk, and queues the rest for okdownload into a cache
 * "dist" directory. Each finished file is checked against its MD5, then copied or unzipped into a
 * resources/<key>/<md5> location. Every ResourceItem carries a status: 0 means idle or failed, -1
 * means downloading, and 1 means prepared with its file set; requestResource reads this status to
 * deliver at once, wait on the running download, or start a new one. One observer per key sits in
 * a synchronized map and gets progress, prepared and failure callbacks; prepared and failure
 * callbacks are moved to the main thread, while progress callbacks run on the calling thread.
 * initResources does its work only on the first call, and putResourceValue headers are attached to
 * the queue set when it is first created.
 */
package com.live.voicebar.util.download.resource

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.format.Formatter
import android.util.Log
import com.live.voicebar.initializer.logger
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.StatusUtil
import com.liulishuo.okdownload.DownloadContext
import com.mitalin.ktx.copyFile
import com.mitalin.ktx.deleteFile
import com.mitalin.ktx.deleteRecursive
import com.mitalin.ktx.deleteTree
import com.mitalin.ktx.externalFilesDir
import com.mitalin.ktx.fileMd5
import com.mitalin.ktx.hasChildren
import com.mitalin.ktx.removeFile
import com.mitalin.ktx.trimDir
import org.json.JSONObject
import unnamed.AppContextProvider
import unnamed.BadMd5Callback
import unnamed.DownloadTaskListener
import unnamed.ResourceItem
import unnamed.ResourceKeys
import unnamed.ResourceObserver
import unnamed.md5Equals
import unnamed.ratio
import unnamed.tagOf
import unnamed.unzip
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Locale

@SuppressLint("StaticFieldLeak")
object Resources {

    /**
     * Resolved when the object is first initialized, because downloadDir below is an eager
     * property built from the cache dir.
     */
    private val context: Context by lazy { AppContextProvider.get() }

    /**
     * Used by dispatchPrepared and handleFailure to move callbacks from okdownload's worker
     * threads onto the main thread.
     */
    private var mainHandler = Handler(Looper.getMainLooper())

    /**
     * SimpleDateFormat is not thread-safe; it is only used when building error messages, which
     * lock on it, since they run on several threads.
     */
    private val dateFormat = SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.ENGLISH)

    /**
     * Set before any parsing, so a later call returns early even if the first JSON produced no
     * usable entries.
     */
    @Transient
    private var initialized = false

    /**
     * key resource name
     * value resource
     */
    private val resources = HashMap<String, ResourceItem>()

    /**
     * resources to prepare
     */
    private val prepareResources = HashMap<String, ResourceItem>()

    /**
     * The Observers of the Resources
     */
    private val observers = HashMap<String, ResourceObserver?>()


    /**
     * Header name mapped to a one-element value list; it is handed to the queue set and copied
     * into every task this object builds.
     */
    private val resourceValues = HashMap<String, List<String>>()

    /**
     * The directory for downloaded resource files
     */
    private val downloadDir =
            File(File(context.cacheDir, "resource"), "dist")

    /**
     * Created on first use. A plain file occupying the dist path is deleted and the directory is
     * created before any task is bound. Each commit() gives a fresh queue builder that shares
     * these settings.
     */
    private val downloadCreator: DownloadContext.QueueSet by lazy {
        if (downloadDir.isFile) {
            deleteFile(downloadDir)
        }
        if (!downloadDir.exists())
            downloadDir.mkdirs()
        // Auto callback to the UI thread is off, so listener callbacks arrive on download threads;
        // that is why prepared and failure callbacks are posted explicitly.
        DownloadContext.QueueSet()
                .setMinIntervalMillisCallbackProcess(150)
                .setParentPathFile(downloadDir)
                .setPassIfAlreadyCompleted(false)
                .setAutoCallbackToUIThread(false)
                .apply {
                    setHeaderMapFields(resourceValues)
                }
    }

    /**
     * Shared listener for config resources; it maps a task back to its resource through taskKey
     * and ignores tasks for which that yields null.
     */
    private val downloadListener: DownloadTaskListener = object : DownloadTaskListener() {

        override fun onProgress(task: DownloadTask, currentOffset: Long, totalLength: Long) {
            super.onProgress(task, currentOffset, totalLength)
            val key = taskKey(task)
            if (key != null) {
                logger.info(tagOf(), "key:$key  currentOffset:$currentOffset total:$totalLength")
                val progress = ratio(currentOffset, totalLength).toFloat() / totalLength
                // Runs on the download thread and reaches the observer directly, without posting
                // to the main thread.
                notifyProgress(key, progress)
            }
        }

        override fun onCompleted(task: DownloadTask) {
            logger.debug(
                    tagOf(),
                    "download completed tag:${task.getTag()} url:${task.getUrl()}  target:${task.getFile()}")
            val key = taskKey(task)
            if (key != null) {
                // If the key is no longer registered, nothing happens. prepareResource rebuilds
                // the download path from key and md5 instead of reading this file field.
                getResource(key)?.apply {
                    file = task.getFile()
                    prepareResource(key, this)
                }
            } else {
                logger.debug(tagOf(), "download completed key is null:$key")
            }
        }

        override fun onError(task: DownloadTask, e: Exception) {
            super.onError(task, e)
            // handleFailure resets status to 0, so a later requestResource starts a new download
            // instead of waiting.
            taskKey(task)?.let { key ->
                handleFailure(key, getResource(key), e.message)
            }
            logger.debug(tagOf(), Log.getStackTraceString(e));
            logger.debug(
                    tagOf(),
                    "download error tag:${task.getTag()} url:${task.getUrl()}  target:${task.getFile()}")
        }
    }

    /**
     * Called only from handleFailure with tryBadMd5 set, receiving the download path. In the zip
     * path the file has already been deleted by then.
     */
    var badMd5Callback: BadMd5Callback? = null

    /**
     * Replaces any earlier value for the same header name.
     */
    fun putResourceValue(key: String, value: String) {
        resourceValues[key] = listOf(value)
    }

    /**
     * Runs two passes. The first registers each enabled entry whose key is in ResourceKeys.keys.
     * The second drops unavailable items and, for each remaining one, uses a completed download,
     * an existing verified copy, or a new queued task.
     */
    @Synchronized
    fun initResources(json: JSONObject) {
        if (initialized) {
            logger.debug("Resources", "prepare resource has init.")
            return
        }
        initialized = true
        // Each key is parsed in its own try, so a malformed entry is logged and skipped without
        // stopping the rest.
        val keyIterator = json.keys()
        while (keyIterator.hasNext()) {
            try {
                val key = keyIterator.next()
                if (!ResourceKeys.keys.contains(key)) {
                    continue
                }
                // Entries that are not objects, or that have no "url", are skipped silently. Any
                // other missing field makes getString/getInt throw, which the catch below handles.
                val item = json.optJSONObject(key) ?: continue
                if (!item.has("url")) continue
                val url = item.getString("url")
                val enable = item.getInt("enable")
                val md5 = item.getString("md5")
                val zip = item.getInt("zip")
                val wifiRequired = item.getInt("wifi_required")
                val externalDir = item.getInt("external_dir")
                val resource = ResourceItem(url, enable, md5, zip, wifiRequired, externalDir)
                // Disabled entries never reach either map, so requestResource later reports them
                // as not found.
                if (resource.enable != 1) {
                    continue
                }
                // 0 marks the entry as not yet prepared, which lets requestResource start a
                // download for it.
                resource.status = 0
                resources[key] = resource
                prepareResources[key] = resource
                logger.info("Resources", "prepare resource:$key")
            } catch (e: Exception) {
                logger.error("Resources", Log.getStackTraceString(e))
            }
        }
        val entrySets = prepareResources.entries
        val iterator = entrySets.iterator()
        // A single queue collects every task from this pass; all of them are started together in
        // parallel at the end.
        val queue = downloadCreator.commit()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            val key = entry.key as String
            val value = entry.value
            if (value.isAvailable) {
                // okdownload reports COMPLETED when a finished record exists for this url in
                // downloadDir under the key_md5 filename.
                val downloadStatus = getDownloadStatus(key, value)
                if (downloadStatus != StatusUtil.Status.COMPLETED) {
                    // During init no observer is usually registered, so the dispatched prepared
                    // callback finds none. The status 1 and file stay on the item for later
                    // requestResource calls.
                    if (tryUseExistingFile(key, value)) {
                        continue
                    }
                    val task = createDownloadTask(key, value)
                    queue.bindSetTask(task)
                } else {
                    // The download is already finished, so only verification and copy or
                    // extraction remain.
                    prepareResource(key, value)
                }
            } else {
                // Removing through the iterator keeps the entry iteration valid.
                iterator.remove()
            }
        }
        queue.build().startOnParallel(downloadListener)
    }

    fun getResource(key: String): ResourceItem? {
        return resources[key]
    }

    /**
     * Registers the observer first, replacing any earlier one for the key (even with null), so the
     * failure paths below can reach it. It then chooses by status: 1 with a file delivers at once,
     * 1 without a file fails, -1 waits on the running download, and 0 reuses a disk copy or
     * downloads.
     */
    fun requestResource(key: String, observer: ResourceObserver?) {
        val resource: ResourceItem? = resources[key]
        resource?.apply {
            logger.debug(
                    "Resources", (("getResource md5:" + this.md5 +
                    "  url:" + this.url + " zip:" + this.zip
                    + " external_dir:" + this.externalDir))
            )
        }
        synchronized(observers) { observers[key] = observer }
        if (resource == null) {
            handleFailure(key, null, "getResource Can't find the element:$key")
            return
        }
        if (!resource.isAvailable) {
            handleFailure(
                    key,
                    resource,
                    ("getResource key:" + key
                            + " url:" + resource.url + " md5:" + resource.md5
                            + "  resource is not available"))
            return
        }
        resource.let {
            if (it.status == 1 && null != it.file) {
                try {
                    // Refreshes the modification time of the copy being handed out; a failure here
                    // is only logged and delivery goes on.
                    it.file!!.setLastModified(System.currentTimeMillis())
                } catch (e: Exception) {
                    logger.error("Resources", Log.getStackTraceString(e))
                }
                dispatchPrepared(key, it.file!!)
            } else if (it.status == 1) {
                handleFailure(key, resource, "getResource Can't find the resource:$key")
            } else {
                observer?.onStart()
                // -1 means a task is already running; completion will come through
                // downloadListener to the observer just registered.
                if (it.status == -1) {
                    notifyProgress(key, 0f)
                } else {
                    if (tryUseExistingFile(key, it)) {
                        return
                    }
                    startDownload(key, it);
                }
            }
        }
    }

    /**
     * Sets status -1 before queueing, so requests arriving meanwhile take the waiting branch
     * instead of starting a duplicate task.
     */
    private fun startDownload(key: String, resource: ResourceItem) {
        if (!resource.isAvailable) {
            resource.status = 0
            handleFailure(
                    key,
                    resource,
                    ("startDownload Resource key:" + key
                            + " url:" + resource.url + " md5:" + resource.md5))
            return
        }
        resource.status = -1
        // A separate queue holds just this task.
        val queue = downloadCreator.commit()
        val downloadTask = createDownloadTask(key, resource)
        queue.bindSetTask(downloadTask)
        queue.build().startOnParallel(downloadListener);
    }

    private fun getObserver(key: String): ResourceObserver? {
        return synchronized(observers) { observers[key] }
    }

    /**
     * Same key_md5 filename that createDownloadTask writes and prepareResource reads.
     */
    private fun getDownloadStatus(key: String, r: ResourceItem): StatusUtil.Status {
        return StatusUtil.getStatus(r.url, downloadDir.absolutePath, key + "_" + r.md5);
    }

    /**
     * Called on whatever thread reports progress, including okdownload worker threads.
     */
    private fun notifyProgress(key: String, progress: Float) {
        val observer: ResourceObserver? = getObserver(key)
        observer?.onProgress(progress)
    }

    /**
     * Runs directly on the main thread; from any other thread it is posted, so onPrepared always
     * runs on the main thread.
     */
    private fun dispatchPrepared(key: String, file: File) {
        val runnable = Runnable { notifyPrepared(key, file) }
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            runnable.run()
        } else mainHandler.post(runnable)
    }

    /**
     * Resets the item to status 0 and delivers onError on the main thread. With tryBadMd5 set, it
     * first gives the download path to badMd5Callback. It then deletes the dist target and the
     * download file, and for zips also the _temp extraction directory, so the next attempt starts
     * clean.
     */
    private fun handleFailure(
            key: String,
            resource: ResourceItem?,
            message: String?,
            tryBadMd5: Boolean = false
    ) {
        // If the MD5 verification fails, delete the file under download and dist
        if (tryBadMd5) {
            logger.error("Resources", "bad md5 delete file key = $key")
            resource?.apply {
                val downloadFile = File(downloadDir, key + "_" + md5)
                logger.error("Resources", "bad md5 delete file download = $downloadFile")
                // For zip items getResourceFile can itself remove a plain file left at the dist
                // path.
                val dist = getResourceFile(key, this)
                badMd5Callback?.onBadMd5(downloadFile, message)
                deleteFiles(dist, downloadFile)
                if (zip == 1) { // Delete temp file
                    val temp = File(dist.absolutePath + "_temp")
                    deleteFiles(temp);
                }
            }
        }
        resource?.apply {
            status = 0
        }
        val runnable = Runnable { notifyFailed(key, message) }
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            runnable.run()
        } else mainHandler.post(runnable)
    }

    /**
     * Each path is deleted on its own; an IOException on one is logged and the remaining paths are
     * still tried.
     */
    private fun deleteFiles(vararg dist: File) {
        dist.forEach {
            try {
                deleteTree(it)
            } catch (e: IOException) {
                e.printStackTrace()
                logger.error("Resources", it.absolutePath)
                logger.error("Resources", Log.getStackTraceString(e))
            }
        }
    }

    /**
     * finish() is called before onPrepared. If no observer is registered, nothing is logged.
     */
    private fun notifyPrepared(key: String, file: File) {
        val observer: ResourceObserver? = getObserver(key)
        observer?.let {
            logger.debug("Resources", "notifyPrepared key:$key  file:${file.absolutePath}")
            it.finish()
            it.onPrepared(file)
        }
    }

    /**
     * Without a registered observer the failure is only logged.
     */
    private fun notifyFailed(key: String, message: String?) {
        val observer: ResourceObserver? = getObserver(key)
        observer?.apply {
            finish()
            onError(ResourceException(message))
        }
                ?: logger.error("Resources", "notifyFailed key:$key $message")
    }

    /**
     * Separate from onProgress: it reports the verification and extraction phase after the
     * download itself has reached 1.
     */
    private fun updateProgress(key: String, progress: Float) {
        val observer: ResourceObserver? = getObserver(key)
        observer?.updateProgress(progress)
    }

    /**
     * Passes the key directory, which holds one entry per md5, to trimDir with a limit of 3. A
     * file without a parent is only logged.
     */
    private fun clearUsedResource(file: File?) {
        if (null == file) {
            return
        }
        val dir = file.parentFile
        if (null != dir) {
            logger.debug("Resources", "clearUsedResource:" + dir.absolutePath)
            dir.trimDir(3)
        } else {
            logger.debug("Resources", "clearUsedResource:" + file.absolutePath)
        }
    }

    /**
     * The path has the form resources/<key>/<md5> under internal or external storage. For zipped
     * resources a plain file left at the target path is deleted, so an extracted directory
     * there is kept.
     */
    private fun getResourceFile(key: String, resource: ResourceItem): File {
        // externalDir 1 selects external app storage; any other value selects internal filesDir.
        val parent = if (resource.externalDir == 1) {
            externalFilesDir(context, "resources")
        } else {
            File(context.filesDir, "resources")
        }
        val dir = File(parent, key)
        val dist = File(dir, resource.md5)
        // An extracted zip must be a directory, so a plain file left at that path is removed
        // before the path is returned.
        if (resource.zip == 1 && dist.isFile) {
            deleteRecursive(dist)
        }
        return dist
    }

    /**
     * Check if file already exist
     *
     * if file is a file, please check md5
     * else check if directory has children
     */
    private fun tryUseExistingFile(key: String, r: ResourceItem): Boolean {
        // Returns true only after dispatching prepared. A plain file must exist and its MD5 must
        // match. A zip counts as ready when its directory is non-empty, without any hash check, so
        // a partly filled directory would still pass.
        val file = getResourceFile(key, r)
        var done = false
        if (r.zip == 0) {
            if (file.exists()) {
                val md5 = file.fileMd5()
                if (md5Equals(r.md5, md5)) {
                    r.status = 1
                    r.file = file
                    dispatchPrepared(key, r.file!!)
                    done = true
                }
            }
        } else if (file.hasChildren()) {
            r.status = 1
            r.file = file
            dispatchPrepared(key, r.file!!)
            done = true
        }
        return done
    }

    /**
     * Marks the item as downloading. Naming the file key_md5 keeps versions with different hashes
     * apart in downloadDir. The tag set to key is how downloadListener finds the resource again.
     */
    private fun createDownloadTask(key: String, r: ResourceItem): DownloadTask {
        r.status = -1
        val url = r.url
        val filename = key + "_" + r.md5;
        return DownloadTask.Builder(url, downloadDir)
                .setFilename(filename)
                .setMinIntervalMillisCallbackProcess(150)
                .setWifiRequired(r.wifiRequired == 1)
                .setPassIfAlreadyCompleted(false)
                .setAutoCallbackToUIThread(false)
                .setConnectionCount(1)
                .setHeaderMapFields(downloadCreator.getHeaderMapFields())
                .setPreAllocateLength(true)
                .build()
                .apply {
                    setTag(key)
                }
    }

    /**
     * For single task
     */
    fun downloadFile(
            fileName: String,
            url: String,
            fileDir: File,
            observer: ResourceObserver
    ) {
        // Stands apart from the resources map: there is no MD5 check, no status change and no
        // main-thread posting. Callbacks go straight to the given observer on the download thread,
        // and finish() is not called.
        val task = DownloadTask.Builder(url, fileDir)
                .setFilename(fileName)
                .setMinIntervalMillisCallbackProcess(150)
                .setWifiRequired(false)
                .setPassIfAlreadyCompleted(false)
                .setAutoCallbackToUIThread(false)
                .setConnectionCount(1)
                .setHeaderMapFields(downloadCreator.getHeaderMapFields())
                .setPreAllocateLength(true)
                .build()
        // The url is the tag here, since this task has no resource key.
        task.setTag(url)
        val queue = downloadCreator.commit()
        queue.bindSetTask(task)
        // Each call gets its own listener instance bound to this url and observer.
        queue.build().startOnParallel(ResourceDownloadListener(url, observer))
    }

    /**
     * For single task
     */
    class ResourceDownloadListener(
            private val url: String,
            private val observer: ResourceObserver
    ) : DownloadTaskListener() {
        override fun onProgress(task: DownloadTask, currentOffset: Long, totalLength: Long) {
            super.onProgress(task, currentOffset, totalLength)
            logger.info(tagOf(), "key:$url  currentOffset:$currentOffset total:$totalLength")
            val progress = ratio(currentOffset, totalLength).toFloat() / totalLength
            observer.onProgress(progress)
        }

        override fun onCompleted(task: DownloadTask) {
            logger.debug(
                    tagOf(),
                    "download completed tag:${task.getTag()} url:${task.getUrl()}  target:${task.getFile()}")
            // A task without a file is reported as an error rather than a prepared result.
            task.getFile()?.apply {
                observer.onPrepared(this)
            } ?: observer.onError(ResourceException("Resource Download failed"))
        }

        override fun onError(task: DownloadTask, e: Exception) {
            super.onError(task, e)
            observer.onError(e)
            logger.debug(tagOf(), Log.getStackTraceString(e));
            logger.debug(
                    tagOf(),
                    "download error tag:${task.getTag()} url:${task.getUrl()}  target:${task.getFile()}")
        }
    }

    /**
     * Verify the downloaded file and move it into the resource directory
     */
    private fun prepareResource(key: String, resource: ResourceItem) {
        // Works from the key_md5 file in downloadDir. For a zip it hashes the archive, reuses a
        // non-empty dist directory, or extracts into dist_temp and renames it onto dist. For a
        // plain file it verifies the hash, copies into dist, and re-verifies the copy. Every
        // failure ends in handleFailure.
        logger.debug("Resources", "Prepare Resource:$key url:${resource.url}")
        val downloadFile = File(downloadDir, key + "_" + resource.md5)
        // A listener completion without the expected file, for example after a rename, fails with
        // status 0 so a later request can retry.
        if (!downloadFile.exists()) {
            resource.status = 0
            val message = "resource does not matched:$key file:$downloadFile"
            logger.error("Resources", message)
            handleFailure(key, resource, message)
            return
        }
        if (resource.zip != 0) {
            // Finishes the download progress at 1, then restarts the post-processing progress at
            // 0. It steps through 0.1, 0.2, 0.4, 0.5 and 0.8, and reaches 1 only when the resource
            // is ready.
            notifyProgress(key, 1f)
            updateProgress(key, 0f)

            // Calculate the MD5 value of the downloaded file
            val realMD5 = downloadFile.fileMd5()
            updateProgress(key, 0.1f)

            // Get the directory of decompression
            val dist = getResourceFile(key, resource)

            // On an archive hash mismatch the archive is deleted first; tryBadMd5 then also
            // deletes dist and dist_temp.
            if (!md5Equals(resource.md5, realMD5)) {
                val message = buildErrorMessage(
                        key,
                        realMD5,
                        resource,
                        downloadFile,
                        dist
                )
                logger.debug("Resources", message)
                deleteFile(downloadFile)
                handleFailure(key, resource, message, true)
                return
            }
            updateProgress(key, 0.2f)
            // A directory already extracted for this md5 is reused without unzipping again.
            if (dist.hasChildren()) { // This is done
                updateProgress(key, 1f)
                resource.status = 1
                resource.file = dist
                logger.debug(
                        "Resources",
                        "Prepare Resource isDirectoryHasChildren:$key file:$dist")
                dispatchPrepared(key, resource.file!!)
            } else {
                val temp = File(dist.absolutePath + "_temp") // Temporary directory for extraction
                // Clears leftovers from an earlier failed extraction so they cannot mix into this
                // one.
                deleteRecursive(temp)
                updateProgress(key, 0.4f)
                logger.debug(
                        "Resources",
                        "Prepare Resource key:$key target temp:${temp.absolutePath}")
                try {
                    updateProgress(key, 0.5f)
                    unzip(downloadFile, temp)
                    updateProgress(key, 0.8f)
                    // File.renameTo is not guaranteed to replace an existing target, so the old
                    // dist is removed first.
                    deleteRecursive(dist)
                    // Extracting into temp and renaming means dist only appears once extraction
                    // has finished.
                    if (temp.renameTo(dist)) {
                        resource.status = 1
                        resource.file = dist
                        // Trimming happens only after the new version is in place under the key
                        // directory.
                        clearUsedResource(dist)
                        updateProgress(key, 1f)
                        dispatchPrepared(key, resource.file!!)
                    } else {
                        val message =
                                ("Prepare Resource key:" + key
                                        + " rename failed. temp:" + temp + "  dist:" + dist)
                        logger.error("Resources", message)
                        try {
                            temp.removeFile()
                            logger.error("Resources", "Prepare Delete $temp")
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                        try {
                            dist.removeFile()
                            logger.error("Resources", "Prepare Delete $dist")
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                        handleFailure(key, resource, message)
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                    logger.error("Resources", Log.getStackTraceString(e))
                    try {
                        temp.removeFile()
                        logger.error("Resources", "Prepare Delete $temp")
                    } catch (e1: IOException) {
                        e1.printStackTrace()
                    }
                    try {
                        dist.removeFile()
                        logger.error("Resources", "Prepare Delete $dist")
                    } catch (e1: IOException) {
                        e1.printStackTrace()
                    }
                    val message =
                            ("Prepare Resource key:" + key
                                    + " rename failed. temp:" + temp + "  dist:" + dist)
                    logger.error("Resources", message)
                    handleFailure(key, resource, message)
                }
            }
        } else {
            // For plain files the whole post-download phase is reported through notifyProgress,
            // with no updateProgress steps.
            notifyProgress(key, 0.8f)
            val dist = getResourceFile(key, resource)
            try {
                val realMD5 = downloadFile.fileMd5()
                if (!md5Equals(realMD5, resource.md5)) {
                    val message = buildErrorMessage(
                            key,
                            realMD5,
                            resource,
                            downloadFile,
                            dist
                    )
                    logger.error("Resources", message)
                    deleteFile(downloadFile)
                    handleFailure(key, resource, message)
                    return
                }
                // An existing dist is kept rather than overwritten. Its hash is then compared with
                // the download, and a stale or partial copy (different hash) is copied again once.
                if (!dist.exists()) {
                    downloadFile.copyFile(dist)
                }
                var realDistMD5 = dist.fileMd5()
                if (!md5Equals(realMD5, realDistMD5)) {
                    downloadFile.copyFile(dist)
                    realDistMD5 = dist.fileMd5()
                }
                notifyProgress(key, 1f)
                // Final check against the expected hash. A mismatch here uses tryBadMd5, which
                // deletes both the download and dist.
                if (md5Equals(resource.md5, realDistMD5)) {
                    resource.status = 1
                    resource.file = dist
                    try {
                        resource.file!!.setLastModified(System.currentTimeMillis())
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                    clearUsedResource(dist)
                    dispatchPrepared(key, resource.file!!)
                } else {
                    val message = buildErrorMessage(
                            key,
                            realDistMD5,
                            resource,
                            downloadFile,
                            dist
                    )
                    logger.debug("Resources", message)
                    handleFailure(key, resource, message, true)
                }
            } catch (e: IOException) {
                e.printStackTrace()
                logger.debug("Resources", Log.getStackTraceString(e))
                handleFailure(key, resource, "Prepare Resource copy to dist failed:$key")
            }
        }
    }

    /**
     * Lists the expected and actual hash, then hash, size and modification time for the download
     * and dist paths that are passed in. Each hash reads the file again.
     */
    private fun buildErrorMessage(
            key: String,
            realMD5: String,
            resource: ResourceItem,
            downloadFile: File?,
            dist: File?
    ): String {
        val sb = StringBuilder()
        sb.append("Prepare Resource")
        sb.append(" key:$key")
        sb.append(" url:" + resource.url)
        sb.append(" except:" + resource.md5)
        sb.append(" But:$realMD5")
        downloadFile?.apply {
            sb.append(" download md5:" + this.fileMd5())
            sb.append(" size:" + Formatter.formatFileSize(context, this.length()))
            // The lock is needed because this runs on several download threads that share one
            // SimpleDateFormat.
            sb.append(" createBy:" + synchronized(dateFormat) { dateFormat.format(downloadFile.lastModified()) })
        }
        dist?.apply {
            sb.append(" dist md5:" + this.fileMd5())
            sb.append(" size:" + Formatter.formatFileSize(context, this.length()))
            sb.append(" createBy:" + synchronized(dateFormat) { dateFormat.format(dist.lastModified()) })
        }
        return sb.toString()
    }
}
