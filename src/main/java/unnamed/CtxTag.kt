package unnamed

/** A log tag for the receiver: its class's simple name. */
val Any.ctxTag: String
    get() = javaClass.simpleName

/** The receiver's class's simple name, for logs. */
val Any.className: String
    get() = javaClass.simpleName
