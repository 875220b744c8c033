package unnamed

/** The base type of the app's EventBus events. */
open class BaseEvent
