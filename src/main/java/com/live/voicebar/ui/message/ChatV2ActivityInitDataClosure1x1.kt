/*
 * Leaves the chat screen when the session type argument fails validation and there is no session.
 */
package com.live.voicebar.ui.message

import kotlinx.coroutines.CoroutineScope
import unnamed.ArgValidator

class ChatV2ActivityInitDataClosure1x1(
    private val activity: ChatV2Activity,
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Both checks must fail before it leaves: a valid type alone, or an existing session
        // alone, keeps the page open.
        if (
            !ArgValidator.isValidSessionType(activity.getArgSessionType()) &&
            activity.getSession() == null
        ) {
            // 没有会话，退出页面
            activity.onBackPressed()
            return
        }
    }
}
