package unnamed

import java.util.UUID

/** Keys that tell one local item (a draft post being written) from every other. */
object UniqueKeyGenerator {
    fun generate(): String = UUID.randomUUID().toString()
}
