/*
 * Uploads one audio file as a multipart "file" part through FileUploadRepository in a coroutine
 * and reports the outcome to an optional callback. upload() builds the part, cancels any stored
 * job, then launches a new one on a fresh main scope. cancelUpload() cancels only the most
 * recently stored job.
 */
package com.live.voicebar.voicecard.voice.uploader

import com.live.voicebar.voicecard.FileUploadRepository
import java.io.File
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

class SoundUploader(private val soundPath: String, private val format: String, private val type: String, private val listener: UploadCallback?) {

    /**
     * Holds the latest launched upload, so the next upload() or cancelUpload() can stop it.
     */
    private var job: Job? = null
    private val repository by lazy { FileUploadRepository() }

    fun cancelUpload() {
        job?.cancel()
    }

    fun upload() {
        val f = File(soundPath)
        val fileBody = f.asRequestBody()
        val filePart = MultipartBody.Part.createFormData("file", f.name, fileBody)
        // Only one upload runs at a time
        cancelUpload()
        job = MainScope().launch(SupervisorJob()) {
            try {
                val success = repository.uploadSound(filePart, format, type)
                // Success needs a non-empty uri. A null response or empty uri reports failure with
                // a fixed message.
                if (success?.uri.isNullOrEmpty().not()) {
                    listener?.onResult(true, success?.uri, null)
                    return@launch
                } else {
                    listener?.onResult(false, null, "上传失败")
                    return@launch
                }
            } catch (e: Exception) {
                // The error text is the exception's message, which may be null.
                listener?.onResult(false, null, e.message)
                return@launch
            }
        }
    }

    interface UploadCallback {
        fun onResult(isSuccess: Boolean, url: String?, error: String?)
    }
}
