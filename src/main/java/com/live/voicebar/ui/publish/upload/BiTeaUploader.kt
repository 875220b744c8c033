/*
 * Uploads a local media file to cloud object storage and registers it with the backend to obtain a
 * numeric id. uploadFile drives the whole path: it may compress the file, loads and caches the
 * storage config, picks a bucket and random key by MIME type, and reads size or duration metadata.
 * It then copies, resumably uploads or puts the object, builds an OssObject and asks the
 * repository for its id. The storage config and the id-to-path map live in the companion and are
 * shared by all instances. The client and in-flight request are kept per instance so abortUpload
 * can reach them, and putHeader calls must come before uploadFile to affect it.
 */
package com.live.voicebar.ui.publish.upload

import android.content.Context
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.os.SystemClock
import androidx.exifinterface.media.ExifInterface
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider
import com.alibaba.sdk.android.oss.model.AbortMultipartUploadRequest
import com.alibaba.sdk.android.oss.model.CopyObjectRequest
import com.alibaba.sdk.android.oss.model.ObjectMetadata
import com.alibaba.sdk.android.oss.model.OSSRequest
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest
import com.live.voicebar.api.entity.GenIdResponse
import com.live.voicebar.api.entity.OSSConfigResponse
import com.live.voicebar.api.entity.OssObject
import com.live.voicebar.api.entity.OssObjectRequest
import com.live.voicebar.api.repository.UploadRepository
import com.live.voicebar.initializer.logger
import com.live.voicebar.storage.Storage
import com.mitalin.ktx.md5
import com.mitalin.ktx.tempDirectory
import org.json.JSONObject
import unnamed.ContextUtils
import unnamed.MediaCompressor
import unnamed.MediaInfo
import unnamed.MimeTypeUtils
import unnamed.ProgressListener
import java.io.File
import java.util.LinkedHashMap
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicReference

class BiTeaUploader {

    /**
     * State here is shared by every uploader instance in the process.
     */
    companion object {
        /**
         * Filled by the first uploadFile that finds it empty, then reused by later uploads.
         */
        private val ossConfig = AtomicReference<OSSConfigResponse>()

        /**
         * Maps the server-assigned id to the path of the file passed to uploadFile, not the
         * compressed copy.
         */
        private val filePaths = ConcurrentHashMap<Long, String>()

        /** 按 id 返回已上传文件的本地路径 */
        fun getFilePath(id: Long): String? {
            return filePaths[id]
        }
    }

    private val repository: UploadRepository by lazy(BiTeaUploaderRepositoryClosure2)

    /**
     * Client from the latest uploadFile call, kept so abortUpload can cancel through it.
     */
    private var resumableUploader: OSS? = null

    /**
     * Last request started by uploadFile. abortUpload acts on it only when it is a resumable or
     * multipart-abort request.
     */
    private var currentRequest: OSSRequest? = null

    /**
     * Created lazily on the first upload and passed to resumable requests as their record
     * directory.
     */
    private var cacheDirectory: File? = null

    /**
     * Insertion-ordered. Every entry is sent as object user metadata, and the "type" entry also
     * selects the config and id path.
     */
    private val headers: MutableMap<String, String> = LinkedHashMap()

    init {
        headers["client-refer"] = "bitea_android"
    }

    /**
     * Falls back to the "post" path when no "type" header has been set via putHeader.
     */
    internal suspend fun fetchOssConfig(): OSSConfigResponse {
        val path = headers["type"] ?: "post"
        return repository.ossConfig(path)
    }

    /**
     * Sends a single-object list and reads back the entry keyed by the object's uri. The id stays
     * 0 when the response or that entry is missing.
     */
    private suspend fun apiOSSGenId(ossObj: OssObject): OssObject {
        val objects = ArrayList<OssObject>()
        objects.add(ossObj)
        val path = headers["type"] ?: "post"
        val request = OssObjectRequest(objects, path)
        val genId: GenIdResponse? = repository.oosGenId(request)
        val resInfo = genId?.resInfo
        val resData = resInfo?.get(ossObj.uri)
        ossObj.id = resData?.id ?: 0
        return ossObj
    }

    /**
     * Called by the OSS signer for every request it signs. The server-side signature is returned,
     * or null when the response has none.
     */
    private fun requestToken(content: String): String? {
        val param = JSONObject()
        param.put("cont", content)
        val ossToken = repository.requestOssToken(param)
        return ossToken?.sign
    }

    /**
     * Put and copy requests are not cancelled here. Any exception from the abort is printed and
     * swallowed.
     */
    fun abortUpload() {
        try {
            val resumableUploader = resumableUploader
            val currentRequest = currentRequest
            if (resumableUploader != null) {
                if (currentRequest is ResumableUploadRequest) {
                    resumableUploader.abortResumableUpload(currentRequest)
                } else if (currentRequest is AbortMultipartUploadRequest) {
                    resumableUploader.abortMultipartUpload(currentRequest)
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }


    /**
     * Overwrites any earlier value for the same key, including "client-refer".
     */
    fun putHeader(key: String, value: String) {
        headers[key] = value
    }


    /**
     * For "image/png", indexOf gives 5, so the extension is "png". A slash at index 0 or no slash
     * keeps the whole MIME string, and "image/" yields an empty extension.
     */
    private fun buildOssObject(
        resId: String, mediaInfo: MediaInfo?, md5: String, mimeType: String, destKey: String
    ): OssObject {
        val extras = JSONObject()
        val extension = mimeType.indexOf("/").takeIf { i ->
            i > 0 && i < mimeType.length
        }?.let {
            mimeType.substring(it + 1)
        } ?: mimeType
        extras.put("fmt", extension)

        // Checks run in order and only "audio" is matched case-insensitively. For example,
        // "video/gif" becomes "video", "image/gif" becomes "gif", and anything unmatched becomes
        // "img".
        val contentType =
            if (mimeType.contains("video")) "video" else if (mimeType.contains("gif")) "gif" else if (mimeType.contains(
                    "voice"
                ) || mimeType.contains("audio", true)
            ) "voice" else "img"

        // The rotation value goes into o, and missing media info leaves every size and duration
        // field at 0.
        return OssObject(
            id = 0,
            width = mediaInfo?.width ?: 0,
            height = mediaInfo?.height ?: 0,
            fmt = extension,
            o = mediaInfo?.rotation ?: 0,
            duration = mediaInfo?.duration ?: 0,
            md5b64 = md5,
            resId = resId,
            resType = contentType,
            uri = destKey
        )
    }


    /**
     * Splits the 36-character UUID into two 2-character levels plus the 32-character remainder.
     * With dir "img" this gives "img/xx/yy/rest", and an empty dir omits the prefix.
     */
    private fun buildObjectKey(dir: String): String {
        val objKey = UUID.randomUUID().toString()
        val prefix = if (dir.isEmpty()) "" else "$dir/"
        return prefix + objKey.substring(0, 2) + "/" + objKey.substring(2, 4) + "/" + objKey.substring(4)
    }

    /**
     * Only duration is filled, in the retriever's milliseconds. The method returns null if the
     * source cannot be read, and the retriever is released either way.
     */
    private fun readAudioInfo(path: String): MediaInfo? {
        var metaData: MediaInfo? = null
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(path)

            val duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                ?.toLong() ?: 0L

            metaData = MediaInfo(0, 0, duration, 0)
        } catch (e: Throwable) {
            e.printStackTrace()
        } finally {
            retriever.release()
        }

        return metaData
    }

    /**
     * rotation holds the EXIF orientation constant, not degrees. It stays UNDEFINED if EXIF cannot
     * be read, and becomes NORMAL when the tag is absent.
     */
    private fun readImageInfo(path: String): MediaInfo {
        var width = 0
        var height = 0
        var rotation = ExifInterface.ORIENTATION_UNDEFINED
        try {
            val exif = ExifInterface(path)
            rotation =
                exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)

            width = exif.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, -1)
            height = exif.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, -1)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // EXIF dimensions default to -1 when absent, so the bitmap bounds decode fills them in.
        // coerceAtLeast keeps any positive EXIF value that is larger.
        if (width < 1 || height < 1) {
            try {
                val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
                BitmapFactory.decodeFile(path, options)

                width = width.coerceAtLeast(options.outWidth)
                height = height.coerceAtLeast(options.outHeight)
            } catch (e: Exception) {
                e.printStackTrace()
                logger.error(ContextUtils.tagOf(this), e)
            }
        }

        return MediaInfo(width, height, 0, rotation)
    }


    /**
     * Missing keys become 0, while an unreadable source returns null. The retriever is released in
     * both cases.
     */
    private fun readVideoInfo(path: String): MediaInfo? {
        var metaData: MediaInfo? = null
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(path)

            val duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                ?.toLong() ?: 0L
            val width =
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
                    ?.toInt() ?: 0
            val height =
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
                    ?.toInt() ?: 0
            val rotation =
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)
                    ?.toInt() ?: 0

            metaData = MediaInfo(width, height, duration, rotation)
        } catch (e: Throwable) {
            e.printStackTrace()
        } finally {
            retriever.release()
        }

        return metaData
    }


    /**
     * Suspends on config and id calls, but the OSS calls below are synchronous and block the
     * calling thread.
     */
    suspend fun uploadFile(
        context: Context,
        file: File,
        autoCompress: Boolean = true,
        keepAlpha: Boolean = true,
        progress: ProgressListener? = null
    ): OssObject {
        // Created only once per instance, the first time uploadFile runs.
        if (cacheDirectory == null) {
            cacheDirectory = File(context.cacheDir, "upload")
            Storage.ensureDirectory(cacheDirectory!!)
        }

        val tempDir = context.tempDirectory()

        // The compressed output is named by the original file's MD5 inside the temp directory.
        val dstFile = tempDir.resolve(file.md5())
        // Only a bounds decode runs here. Files BitmapFactory cannot read, such as video or audio,
        // report non-positive sizes and skip compression.
        val uploadFile = if (autoCompress) {
            val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeFile(file.absolutePath, options)
            val canCompress = options.outWidth >= 1 && options.outHeight >= 1


            if (canCompress) {
                try {
                    val startTime = SystemClock.elapsedRealtime()
                    val can =
                        MediaCompressor.compress(
                            input = file,
                            output = dstFile,
                            force = true,
                            keepAlpha = keepAlpha
                        )
                    logger.debug(
                        ContextUtils.tagOf(this),
                        "compress media cost ${SystemClock.elapsedRealtime() - startTime}ms"
                    )
                    if (can) {
                        logger.debug(
                            ContextUtils.tagOf(this),
                            "before upload.compress media file from ${file.length()} to ${dstFile.length()}",
                        )
                    }
                    // The compressed copy is used only if it is strictly smaller, so 800 KB
                    // compressed to 300 KB uploads the copy, while an equal or larger result keeps
                    // the original.
                    if (can && file.length() > dstFile.length()) {
                        dstFile
                    } else {
                        file
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                    file
                }
            } else {
                file
            }
        } else {
            file
        }

        // MIME type and MD5 come from the file actually uploaded, which may be the compressed
        // copy.
        val mime: String = MimeTypeUtils.getMimeType(uploadFile, false)

        val md5 = uploadFile.md5()

        //从服务器获取
        if (ossConfig.get() == null) {
            ossConfig.set(fetchOssConfig())
        }

        val config = ossConfig.get() ?: throw Exception("api OSSConfig is null.")

        val endpoint = config.endpoint
        val bucket: String
        val objectKey: String

        // Audio shares the video bucket and directory. Unrecognised types go to the log bucket
        // with no media info.
        val mediaInfo: MediaInfo? = when {
            mime.contains("video", true) -> {
                bucket = config.videobuck
                objectKey = buildObjectKey(config.videodir)
                readVideoInfo(uploadFile.absolutePath)
            }
            mime.contains("image", true) -> {
                bucket = config.imgbuck
                objectKey = buildObjectKey(config.imgdir)
                readImageInfo(uploadFile.absolutePath)
            }
            mime.contains("audio", true) -> {
                bucket = config.videobuck
                objectKey = buildObjectKey(config.videodir)
                readAudioInfo(uploadFile.absolutePath)
            }
            else -> {
                bucket = config.logbuck
                objectKey = buildObjectKey(config.logdir)
                null
            }
        }

        // Sets a 10 s connect timeout, a 15 s socket timeout, and up to 3 retries and 3 concurrent
        // requests.
        val conf = ClientConfiguration()
        conf.connectionTimeout = 10 * 1000
        conf.socketTimeout = 15 * 1000
        conf.maxErrorRetry = 3
        conf.maxConcurrentRequest = 3

        // A new client is built on every upload, and each signature comes from requestToken, with
        // an empty string used when none is returned.
        val resumableUploader =
            OSSClient(context, endpoint, object : OSSCustomSignerCredentialProvider() {
                /** 从服务器获取签名 */
                override fun signContent(content: String): String = requestToken(content) ?: ""
            }, conf)
        this@BiTeaUploader.resumableUploader = resumableUploader

        // A file modified less than 60,000 ms ago skips the existence check and is always
        // uploaded.
        val definedSkip = System.currentTimeMillis() - uploadFile.lastModified() < 60 * 1000
        val isSkip = try {
            // A failed existence check is treated as "not present", so the file is uploaded.
            if (definedSkip) false else resumableUploader.doesObjectExist(bucket, objectKey)
        } catch (e: Throwable) {
            e.printStackTrace()
            false
        }
        // The same metadata object is used by whichever branch runs. The MD5 header is added only
        // for real uploads.
        val metadata = ObjectMetadata()

        metadata.setContentType(mime)
        metadata.setHeader("x-oss-object-acl", "public-read")
        metadata.setUserMetadata(headers)
        // 断点续传时以服务端返回的 objectKey 为准
        var destKey: String? = objectKey
        // An existing object is copied onto itself to refresh its metadata without re-sending
        // bytes. Files of at least 524,288 bytes use resumable upload, and smaller ones use a
        // single put.
        if (isSkip) {
            val request = CopyObjectRequest(bucket, objectKey, bucket, objectKey)
            currentRequest = request
            request.setNewObjectMetadata(metadata)

            val copyObjectResult = resumableUploader.copyObject(request)

            val response = JSONObject()
            response.put("request_id", copyObjectResult.requestId)
            response.put("request_headers", JSONObject(copyObjectResult.responseHeader ?: mapOf<String, String>()))
            response.put("status_code", copyObjectResult.statusCode)
            response.put("clientCRC", copyObjectResult.clientCRC ?: 0L)
            response.put("serverCRC", copyObjectResult.serverCRC)
            response.put("eTag", copyObjectResult.eTag)
            response.put("bucket", bucket)
            response.put("objectKey", objectKey)
            logger.debug(ContextUtils.tagOf(this), response.toString())

            progress?.onComplete()
        } else if (uploadFile.length() >= 512 * 1024) {
            val objFile = uploadFile.absolutePath
            val cacheDir = cacheDirectory!!.absolutePath
            val request = ResumableUploadRequest(bucket, objectKey, objFile, cacheDir)

            // Parts are 262,144 bytes, so a 1 MiB file goes up in 4 parts.
            request.setPartSize((1024 * 256).toLong())
            request.setProgressCallback { _, currentSize, totalSize ->
                progress?.onProgress(total = totalSize, uploaded = currentSize)
            }
            metadata.setHeader("x-oss-meta-all-md5", md5)
            request.setMetadata(metadata)
            // Already-uploaded parts are kept when the upload is cancelled.
            request.setDeleteUploadOnCancelling(false)

            currentRequest = request

            val resembleUploadResult = resumableUploader.resumableUpload(request)

            val response = JSONObject()
            response.put("request_id", resembleUploadResult.requestId)
            response.put("request_headers", JSONObject(resembleUploadResult.responseHeader ?: mapOf<String, String>()))
            response.put("status_code", resembleUploadResult.statusCode)
            response.put("serverCRC", resembleUploadResult.serverCRC)
            response.put("bucket", resembleUploadResult.bucketName)
            response.put("objectKey", resembleUploadResult.objectKey)
            response.put("eTag", resembleUploadResult.eTag)
            response.put("location", resembleUploadResult.location)
            logger.debug(ContextUtils.tagOf(this), response.toString())

            progress?.onComplete()
            // The key reported by the resumable result replaces the generated one for the uri
            // below.
            destKey = resembleUploadResult.objectKey
        } else {
            val objFile = uploadFile.absolutePath
            val request = PutObjectRequest(bucket, objectKey, objFile)

            metadata.setHeader("x-oss-meta-all-md5", md5)
            request.setMetadata(metadata)

            request.setProgressCallback { _, currentSize, totalSize ->
                progress?.onProgress(total = totalSize, uploaded = currentSize)
            }
            currentRequest = request

            val putUploadResult = resumableUploader.putObject(request)
            val response = JSONObject()
            response.put("request_id", putUploadResult.requestId)
            response.put("request_headers", JSONObject(putUploadResult.responseHeader ?: mapOf<String, String>()))
            response.put("status_code", putUploadResult.statusCode)
            response.put("serverCRC", putUploadResult.serverCRC)
            response.put("bucket", bucket)
            response.put("objectKey", objectKey)
            response.put("eTag", putUploadResult.eTag)
            logger.debug(ContextUtils.tagOf(this), response.toString())

            progress?.onComplete()

        }

        // The scheme is dropped from the endpoint, and the bucket is prepended as a subdomain, to
        // build the logged address.
        val uri = "https://$bucket.${endpoint.substring(endpoint.indexOf("://") + 3)}/${destKey}"
        logger.debug(ContextUtils.tagOf(this), "upload completed.[$uri]")

        // resId is the generated key, while uri is destKey, which may differ after a resumable
        // upload.
        val ossObj: OssObject = buildOssObject(objectKey, mediaInfo, md5, mime, destKey!!)
        //删除压缩生成的临时文件
        dstFile.deleteRecursively()
        // The returned id keys filePaths. When the server returns no id, the entry lands under 0
        // and overwrites any earlier one.
        val ossObject = apiOSSGenId(ossObj)
        filePaths[ossObject.id] = file.absolutePath
        return ossObject
    }
}
