/*
 * Runs after the login check passes for sending a text message. It marks the result consumed,
 * shows a temporary message in the list, starts the send task in the activity's lifecycle scope
 * and clears the input. A resend reuses the given message, sets it to sending and updates its row
 * in place. A new send builds the message from the current input text and appends it. Both values
 * of shouldCheckProfile take the same steps.
 */
package com.live.voicebar.ui.message

import androidx.lifecycle.lifecycleScope
import com.live.voicebar.api.entity.Member
import com.live.voicebar.message.entity.ChatMessageData
import com.live.voicebar.ui.auth.TokenStore
import kotlinx.coroutines.launch
import unnamed.DoByLoginResult
import androidx.fragment.app.FragmentActivity
import com.live.voicebar.message.entity.Status

class ChatActivitySendAndSaveMessageInlinedDoByLoginDefaultClosure(
    private val shouldCheckProfile: Boolean,
    private val hostActivity: FragmentActivity,
    private val activity: ChatActivity,
    private val resendMsg: ChatMessageData?
) : (DoByLoginResult) -> Unit {

    override fun invoke(result: DoByLoginResult) {
        result.consume()
        if (shouldCheckProfile) {
            // Falls back to an empty Member when no logged-in member is stored.
            val me = TokenStore.getMember() ?: Member()
            //构建一条临时消息用来显示
            val tempData = if (resendMsg != null) {
                resendMsg.status = Status.SENDING
                resendMsg
            } else {
                // The input text is read here, before the input is cleared below.
                ChatMessageData.obtainSendTempMessage(
                    me,
                    activity.mBinding.etInput.text.toString()
                )
            }
            if (resendMsg != null) {
                activity.flowAdapter.updateItem(activity.mBinding.recyclerView, tempData)
            } else {
                activity.appendChatMessage(tempData)
            }
            // The task is cancelled when the activity's lifecycle is destroyed, and it gets the
            // same tempData object that is shown in the list.
            activity.lifecycleScope.launch {
                SendAndSaveMessageTask(tempData, activity).run()
            }
            //清空输入框
            activity.mBinding.etInput.setText("")
        } else {
            val me = TokenStore.getMember() ?: Member()
            //构建一条临时消息用来显示
            val tempData = if (resendMsg != null) {
                resendMsg.status = Status.SENDING
                resendMsg
            } else {
                ChatMessageData.obtainSendTempMessage(
                    me,
                    activity.mBinding.etInput.text.toString()
                )
            }
            if (resendMsg != null) {
                activity.flowAdapter.updateItem(activity.mBinding.recyclerView, tempData)
            } else {
                activity.appendChatMessage(tempData)
            }
            activity.lifecycleScope.launch {
                SendAndSaveMessageTask(tempData, activity).run()
            }
            //清空输入框
            activity.mBinding.etInput.setText("")
        }
    }
}
