package unnamed

import com.live.voicebar.message.entity.ChatMessageData

/** A chat message was recalled; the lists showing it mark it recalled. */
class RecallEvent(val message: ChatMessageData?)
