package unnamed

/**
 * Marks a field that is kept as it is when the non-null fields of an updated copy are copied onto
 * a listed item.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD)
annotation class SkipField
