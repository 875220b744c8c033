package unnamed

/** Key of the adapter extra that tells a list's holders which list (source) they are shown in. */
object SourceTagProvider {
    const val sourceKey: String = "source"
}
