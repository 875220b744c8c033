package unnamed

import androidx.recyclerview.flow.adapter.FlowAdapter
import androidx.recyclerview.flow.adapter.FlowHolder
import com.live.voicebar.message.entity.ChatMessageData
import com.live.voicebar.message.entity.Status
import com.live.voicebar.ui.message.faceimage.ChatImageOtherHolder
import com.live.voicebar.ui.message.faceimage.ChatImageSelfHolder
import com.live.voicebar.ui.message.faceimage.ChatLinkOtherHolder
import com.live.voicebar.ui.message.faceimage.ChatMultiLinkOtherHolder
import com.live.voicebar.ui.message.viewholder.ChatMessageOtherHolder
import com.live.voicebar.ui.message.viewholder.ChatMessageSelfHolder
import com.live.voicebar.ui.message.viewholder.ChatMessageSystemHolder

/**
 * Picks the chat holder of a message: commands and recalled messages (status 4) as a system line,
 * images as pictures, links of the other side as link cards, everything else as a text bubble of
 * its side.
 */
object HolderFactory {
    fun create(): FlowAdapter.HolderSelector<ChatMessageData> = object : FlowAdapter.HolderSelector<ChatMessageData>() {
        override fun select(data: ChatMessageData): Class<out FlowHolder<*>> {
            val self = data.isSelfSay()
            return when {
                MessageTypeChecker.isSystemMessage(data.mType) || data.status == Status.REVOKE -> ChatMessageSystemHolder::class.java
                data.mType == MessageTypeChecker.IMAGE ->
                    if (self) ChatImageSelfHolder::class.java else ChatImageOtherHolder::class.java
                self -> ChatMessageSelfHolder::class.java
                data.mType == MessageTypeChecker.LINK -> ChatLinkOtherHolder::class.java
                data.mType == MessageTypeChecker.MULTI_LINK -> ChatMultiLinkOtherHolder::class.java
                else -> ChatMessageOtherHolder::class.java
            }
        }
    }
}
