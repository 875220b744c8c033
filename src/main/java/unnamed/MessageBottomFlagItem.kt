package unnamed

/** The mark at the bottom of a list of received messages. */
class MessageBottomFlagItem
