package unnamed

/**
 * Message types of the voice room socket (MsgJson.type). The cp, vote, group chat and queue
 * types (609 to 612) are written as numbers where they are handled.
 */
object MsgType {
    const val MIC_MSG = 601
    const val MIC_ACTION = 602
    const val MEMBER_ADD = 603
    const val MEMBER_LEAVE = 604
    const val KICKED = 605
    const val FORCE_EXIT = 606
    const val ANNOUNCEMENT = 607
    const val ROOM_INFO_UPDATE = 608
    const val MIC_MODE_UPDATE = 613
    const val BAN_CHAT = 614
    const val UNBAN_CHAT = 615
    const val MANAGER_CHANGE = 616
    const val MEMBER_UPDATE = 617
    const val ROOM_CLOSED = 618
    const val GAME_START = 619
    const val GAME_END = 620
    const val TOAST = 621
    const val EMOTION_PIC = 622
    const val QUEUE_LEAVE = 623
    const val QUEUE_KICK = 624
    const val CHAT_LINK = 625
    const val GIFT = 626
}
