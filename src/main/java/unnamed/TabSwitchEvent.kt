package unnamed

/** Asks the main screen to show the tab with this id (Tab.TabId.id). */
class TabSwitchEvent(val tabId: Long)
