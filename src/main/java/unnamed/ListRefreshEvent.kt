package unnamed

/** Asks the lists on screen to redraw their rows (the data stays; only the binding is redone). */
class ListRefreshEvent : ChannelPayload
