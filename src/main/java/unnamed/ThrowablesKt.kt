/*
 * Follows cause links down to the innermost throwable; a throwable with no cause returns itself.
 */
package unnamed

tailrec fun Throwable.findRootCause(): Throwable {
    val cause = this.cause
    return if (cause != null) {
        cause.findRootCause()
    } else {
        this
    }
}
