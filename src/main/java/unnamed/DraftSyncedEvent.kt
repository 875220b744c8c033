package unnamed

/** Event: [draft] was saved and its sending starts. */
class DraftSyncedEvent(val draft: DraftEntity)
