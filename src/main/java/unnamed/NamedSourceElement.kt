package unnamed

/**
 * A source element that also exposes a name.
 */
interface NamedSourceElement : SourceElement {
    fun getName(): String
}
