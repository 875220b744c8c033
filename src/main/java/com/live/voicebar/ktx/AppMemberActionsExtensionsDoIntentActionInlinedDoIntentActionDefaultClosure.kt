/*
 * Default IntentResult handler: when result.error is set, prints its stack trace and shows an
 * error toast.
 */
package com.live.voicebar.ktx

import unnamed.IntentResult

/**
 * 说明：默认异常处理
 */
class AppMemberActionsExtensionsDoIntentActionInlinedDoIntentActionDefaultClosure : (IntentResult) -> Unit {
    override fun invoke(result: IntentResult) {
        result.error?.run {
            printStackTrace()
            showErrorToast()
        }
    }
}
