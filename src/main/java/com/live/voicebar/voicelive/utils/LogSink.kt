/*
 * Routes logging and toast requests to the app logger and to ToastUtils. Each tag is first passed
 * through VoiceLiveMgr.getLogTag. Toasts requested off the main thread are scheduled there through
 * MainThreadToast.
 */
package com.live.voicebar.voicelive.utils

import android.os.Looper
import com.live.voicebar.initializer.logger
import unnamed.LogCallback
import unnamed.Logger
import unnamed.ToastUtils
import rx.android.schedulers.AndroidSchedulers

class LogSink : LogCallback {
    override fun logError(tag: String, msg: String?, e: Throwable?) {
        // A log line is written when either a message or an exception is present. A null message
        // with an exception prints as "null" followed by the exception.
        if (!msg.isNullOrEmpty() || e != null) {
            logger.error(VoiceLiveMgr.getLogTag(tag), "$msg $e")
        }
    }

    override fun showToast(msg: String) {
        // Toasts must be shown on the main thread; calls from other threads are posted to the main
        // thread instead.
        if (Looper.getMainLooper().thread == Thread.currentThread()) {
            ToastUtils.show(msg)
        } else {
            AndroidSchedulers.mainThread().createWorker().schedule(MainThreadToast(msg))
        }
    }

    override fun logUi(log: String) {
        // UI logs go both to logcat under the tag uiLog and to the app logger.
        android.util.Log.i("uiLog", log)
        logger.info(
            VoiceLiveMgr.getLogTag("uiLog"),
            log
        )
    }

    override fun logInfo(tag: String, msg: String?) {
        // Null or empty messages are dropped; a newline is appended to each message that is
        // logged.
        if (!msg.isNullOrEmpty()) {
            logger.info(VoiceLiveMgr.getLogTag(tag), "$msg\n")
        }
    }

}
