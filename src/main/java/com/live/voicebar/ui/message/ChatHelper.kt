package com.live.voicebar.ui.message

import com.live.voicebar.message.entity.ChatMessage

class ChatHelper {



    companion object {

        // Orders chat messages by ascending msgId
        class MessageIdComparator : Comparator<ChatMessage> {
            override fun compare(o: ChatMessage?, o2: ChatMessage?): Int {
                // Both arguments are dereferenced with !!, so a null message throws instead of
                // sorting first or last.
                return compareValues(o!!.msgId, o2!!.msgId)
            }
        }

    }



}
