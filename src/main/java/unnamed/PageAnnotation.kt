package unnamed

/**
 * Names a page for the stat reports: [alternate] is the code sent to the server, [name] the
 * readable title.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class PageAnnotation(val name: String = "", val alternate: String = "")
