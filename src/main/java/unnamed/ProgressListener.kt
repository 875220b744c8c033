package unnamed

/**
 * Follows one upload: bytes sent of the total, then completion.
 */
interface ProgressListener {
    fun onProgress(total: Long, uploaded: Long)

    fun onComplete()
}
