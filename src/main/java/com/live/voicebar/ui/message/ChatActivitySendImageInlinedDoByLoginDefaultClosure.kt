/*
 * Runs after the login check passes for sending an image or other typed content. It marks the
 * result consumed, shows a temporary message and launches the image send closure in the activity's
 * lifecycle scope. A resend sets the given message to sending and updates its row. Otherwise, a
 * new message is built from contentJson and mType and then appended. Both values of
 * shouldCheckProfile take the same steps.
 */
package com.live.voicebar.ui.message

import androidx.lifecycle.lifecycleScope
import com.live.voicebar.api.entity.Member
import com.live.voicebar.message.entity.ChatMessageData
import com.live.voicebar.ui.auth.TokenStore
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.launch
import unnamed.DoByLoginResult
import androidx.fragment.app.FragmentActivity
import com.live.voicebar.message.entity.Status

class ChatActivitySendImageInlinedDoByLoginDefaultClosure(
    private val shouldCheckProfile: Boolean,
    private val hostActivity: FragmentActivity,
    private val resend: ChatMessageData?,
    private val contentJson: AtomicReference<String?>,
    private val mType: Int,
    private val activity: ChatActivity
) : (DoByLoginResult) -> Unit {

    override fun invoke(result: DoByLoginResult) {
        result.consume()
        if (shouldCheckProfile) {
            val me = TokenStore.getMember() ?: Member()
            //构建一条临时消息用来显示
            val tempData = if (resend != null) {
                resend.status = Status.SENDING
                resend
            } else {
                ChatMessageData.obtainSendTempMessage(
                    me,
                    contentJson.get()!!,
                    mType
                )
            }
            if (resend != null) {
                activity.flowAdapter.updateItem(activity.mBinding.recyclerView, tempData)
            } else {
                activity.appendChatMessage(tempData)
            }

            activity.lifecycleScope.launch {
                // The send closure receives the same contentJson reference, the displayed tempData
                // object and the message type.
                ChatActivitySendImageClosure1x1(contentJson, tempData, mType, activity).invoke(this)
            }
        } else {
            val me = TokenStore.getMember() ?: Member()
            //构建一条临时消息用来显示
            val tempData = if (resend != null) {
                resend.status = Status.SENDING
                resend
            } else {
                ChatMessageData.obtainSendTempMessage(
                    me,
                    contentJson.get()!!,
                    mType
                )
            }
            if (resend != null) {
                activity.flowAdapter.updateItem(activity.mBinding.recyclerView, tempData)
            } else {
                activity.appendChatMessage(tempData)
            }

            activity.lifecycleScope.launch {
                ChatActivitySendImageClosure1x1(contentJson, tempData, mType, activity).invoke(this)
            }
        }

    }

}
