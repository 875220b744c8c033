package unnamed

/** True when [other] is this string, ignoring case when [ignoreCase] is set. */
fun String.subStringEquals(other: String, ignoreCase: Boolean): Boolean = equals(other, ignoreCase)
