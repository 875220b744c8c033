package unnamed

/** Names an object for a log line: its class and identity hash ("null" for none). */
object ObjectDescriber {
    fun describe(any: Any?): String =
        if (any == null) "null" else "${any.javaClass.simpleName}@${Integer.toHexString(System.identityHashCode(any))}"
}
