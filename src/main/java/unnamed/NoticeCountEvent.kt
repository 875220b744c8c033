package unnamed

/** Event: the unread notice or chat counts of NoticeCountManager changed; badges redraw. */
class NoticeCountEvent
