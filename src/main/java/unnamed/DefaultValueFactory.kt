package unnamed

import java.util.Collections
import kotlin.reflect.KType

/**
 * Default value factory that returns default values for standard types and null for other types
 */
internal class DefaultValueFactory : DefaultValueProvider {
    /**
     * Only the exact classifier is matched, so Int? also gets 0 while Short or ArrayList gets
     * null. Collection defaults are the shared immutable empty instances.
     */
    override fun defaultValue(kType: KType): Any? {
        val classifier = kType.classifier
        return when (classifier) {
            Int::class -> 0
            Char::class -> 0.toChar()
            Byte::class -> 0.toByte()
            Float::class -> 0f
            Double::class -> 0.0
            Long::class -> 0L
            String::class -> ""
            Boolean::class -> false
            List::class -> Collections.EMPTY_LIST
            Map::class -> Collections.EMPTY_MAP
            Set::class -> Collections.EMPTY_SET
            else -> null
        }
    }
}
