/*
 * Passes ResourceManager's fetch result for one key to the caller's lambdas. Failures are logged
 * under RemoteResource and passed to onError if one was given; ready files are logged with their
 * path and passed to onPrepared.
 */
package com.live.voicebar.initializer

import java.io.File
import unnamed.ResourceCallbackBase

class ResourceCallback(
    private val key: String,
    private val onPrepared: (File) -> Unit,
    private val onError: ((Throwable) -> Unit)?) : ResourceCallbackBase() {

    override fun onFailure(throwable: Throwable) {
        logger.debug(TAG, throwable)
        onError?.invoke(throwable)
    }

    override fun onReady(file: File) {
        logger.debug(TAG, "onPrepared: $key: ${file.absolutePath}")
        onPrepared.invoke(file)
    }

    private companion object {
        const val TAG = "RemoteResource"
    }
}
