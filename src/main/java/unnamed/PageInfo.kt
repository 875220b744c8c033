package unnamed

/** Names a page: [name] is its readable title, [alternate] the codes it is reported under. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class PageInfo(val name: String = "", val alternate: Array<String> = [])
