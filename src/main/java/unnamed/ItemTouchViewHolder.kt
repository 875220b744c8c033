package unnamed

/** A list cell that may be dragged to another place in its list. */
interface ItemTouchViewHolder
