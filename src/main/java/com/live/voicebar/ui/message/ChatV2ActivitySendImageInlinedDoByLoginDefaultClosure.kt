/*
 * Prepares an image message after a successful login and starts its send. A resend reuses the
 * given ChatMessageData, sets its status to 1 and redraws its row. Otherwise a new message is
 * built from contentJson with the given type and appended to the list. The same object, together
 * with contentJson and content, is passed to the ChatV2ActivitySendImageClosure1x1 coroutine in
 * the activity's lifecycleScope.
 */
package com.live.voicebar.ui.message

import androidx.lifecycle.lifecycleScope
import com.live.voicebar.api.entity.Member
import com.live.voicebar.message.entity.ChatMessageData
import com.live.voicebar.ui.auth.TokenStore
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.launch
import unnamed.LoginHost
import unnamed.LoginResult

// Runs once login succeeded: shows (or re-marks) the image message as sending and starts the upload.
class ChatV2ActivitySendImageInlinedDoByLoginDefaultClosure(
    val shouldCheckProfile: Boolean,
    val doByLogin: LoginHost,
    val resend: ChatMessageData?,
    val contentJson: AtomicReference<String?>,
    val mType: Int,
    val activity: ChatV2Activity,
    val content: String):(LoginResult) -> Unit{

    override fun invoke(result: LoginResult) {
        result.data
        if (shouldCheckProfile) {
            val sendUser = TokenStore.currentMember() ?: Member()

            // When resend is null, contentJson must already hold a value, since get()!! throws on
            // null.
            val data = resend?.apply { status = 1 } ?: ChatMessageData(
                content = contentJson.get()!!,
                sender = sendUser,
                sendTime = System.currentTimeMillis() / 1000, type = mType, status = 1
            )

            // A resend already has a row, so it is updated rather than added a second time.
            if (resend != null) {
                activity.getAdapter().updateItem(activity.mBinding.recyclerView, data)
            } else {
                activity.addChatMessage(data)
            }
            activity.lifecycleScope.launch(
                block = ChatV2ActivitySendImageClosure1x1(activity, mType, content, contentJson, data, sendUser)
            )
        } else {
            // This branch repeats the profile-check branch step for step.
            val sendUser = TokenStore.currentMember() ?: Member()

            val data = resend?.apply { status = 1 } ?: ChatMessageData(
                content = contentJson.get()!!,
                sender = sendUser,
                sendTime = System.currentTimeMillis() / 1000, type = mType, status = 1
            )

            if (resend != null) {
                activity.getAdapter().updateItem(activity.mBinding.recyclerView, data)
            } else {
                activity.addChatMessage(data)
            }
            activity.lifecycleScope.launch(
                block = ChatV2ActivitySendImageClosure1x1(activity, mType, content, contentJson, data, sendUser)
            )
        }
    }

}
