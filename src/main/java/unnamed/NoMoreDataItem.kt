package unnamed

/** The "no more" row at the end of a list; a null [text] shows the shared "no more" string. */
class NoMoreDataItem(val text: String? = null)
