/*
 * Handles the result of opening the editor page: if it carries an error, the error is logged and
 * then shown to the user.
 */
package com.live.voicebar.album.editor

import com.live.voicebar.ktx.showErrorToast
import unnamed.ActionResult

/**
 * 打开页面失败时打印异常并提示
 */
class ImageEditActivityCompanionOpenInlinedDoIntentActionDefaultClosure : (ActionResult) -> Unit {
    override fun invoke(result: ActionResult) {
        // A result with a null error ends here without doing anything; otherwise the stack trace
        // is printed first, then the same throwable goes to the error toast.
        result.error?.run {
            printStackTrace()
            showErrorToast(this)
        }
    }
}
