package unnamed

/** An interval of at least min (in the same unit), so a too-small configured value can't flood. */
fun normalizeInterval(value: Int, min: Int): Int = value.coerceAtLeast(min)
