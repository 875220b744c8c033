package unnamed

import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.cause.ResumeFailedCause
import com.liulishuo.okdownload.core.listener.DownloadListener1
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist

/**
 * An OkDownload listener told only what the download code needs: the bytes downloaded, and the
 * end of the task as completed or as an error (any end other than completed).
 */
abstract class DownloadTaskListener : DownloadListener1() {
    open fun onProgress(task: DownloadTask, currentOffset: Long, totalLength: Long) {}

    open fun onCompleted(task: DownloadTask) {}

    open fun onError(task: DownloadTask, e: Exception) {}

    override fun taskStart(task: DownloadTask, model: Listener1Assist.Listener1Model) {}

    override fun retry(task: DownloadTask, cause: ResumeFailedCause) {}

    override fun connected(task: DownloadTask, blockCount: Int, currentOffset: Long, totalLength: Long) {}

    override fun progress(task: DownloadTask, currentOffset: Long, totalLength: Long) =
        onProgress(task, currentOffset, totalLength)

    override fun taskEnd(task: DownloadTask, cause: EndCause, realCause: Exception?, model: Listener1Assist.Listener1Model) {
        if (cause == EndCause.COMPLETED) {
            onCompleted(task)
        } else {
            onError(task, realCause ?: Exception("download ended: $cause"))
        }
    }
}
