package unnamed

import java.io.File

/**
 * Watches one requested resource until it is prepared or fails. Once finished, later progress
 * updates are dropped.
 */
abstract class ResourceObserver {
    @Volatile
    var isFinished = false
        private set

    open fun onStart() {}

    open fun onProgress(progress: Float) {}

    abstract fun onPrepared(file: File)

    abstract fun onError(e: Throwable)

    fun updateProgress(progress: Float) {
        if (!isFinished) onProgress(progress)
    }

    fun finish() {
        isFinished = true
    }
}
