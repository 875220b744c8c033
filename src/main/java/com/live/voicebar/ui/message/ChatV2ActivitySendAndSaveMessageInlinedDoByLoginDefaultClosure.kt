/*
 * Turns the text in the input box into a pending message. It builds a ChatMessageData with status
 * 0 and a send time in seconds, then appends it to the chat list. It launches
 * ChatV2ActivitySendAndSaveMessage with that same object so the result can update it in place,
 * then clears the input.
 */
package com.live.voicebar.ui.message

import androidx.lifecycle.lifecycleScope
import com.live.voicebar.api.entity.Member
import com.live.voicebar.message.entity.ChatMessageData
import com.live.voicebar.ui.auth.TokenStore
import kotlinx.coroutines.launch
import unnamed.LoginHost
import unnamed.LoginResult

// Runs once login succeeded: shows the typed text as a pending message and sends it.
class ChatV2ActivitySendAndSaveMessageInlinedDoByLoginDefaultClosure(
    val shouldCheckProfile: Boolean,
    val doByLogin: LoginHost,
    val activity: ChatV2Activity
):(LoginResult) -> Unit{

    override fun invoke(result: LoginResult) {
        result.data
        // Both branches run the same steps, so a change to one must be copied to the other.
        if (shouldCheckProfile) {
            val content = activity.mBinding.input.text.toString()
            val sendUser = TokenStore.currentMember() ?: Member()
            val temp = ChatMessageData(
                content = content,
                sender = sendUser,
                sendTime = System.currentTimeMillis() / 1000,
                status = 0
            )
            activity.addChatMessage(temp)

            // Launching in lifecycleScope ties the send to the activity, so it is cancelled when
            // the activity is destroyed. The content was read before the input is cleared below.
            activity.lifecycleScope
                .launch(block = ChatV2ActivitySendAndSaveMessage(activity, content, temp, sendUser))

            activity.mBinding.input.setText("")
        } else {
            val content = activity.mBinding.input.text.toString()
            val sendUser = TokenStore.currentMember() ?: Member()
            val temp = ChatMessageData(
                content = content,
                sender = sendUser,
                sendTime = System.currentTimeMillis() / 1000,
                status = 0
            )
            activity.addChatMessage(temp)

            activity.lifecycleScope
                .launch(block = ChatV2ActivitySendAndSaveMessage(activity, content, temp, sendUser))

            activity.mBinding.input.setText("")
        }
    }

}
