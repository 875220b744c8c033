package unnamed

/** Dotted version names ("1.10.0") compared part by part as numbers. */
object VersionUtils {
    /** Negative when [a] is older than [b], 0 when equal, positive when newer; a missing part counts as 0. */
    @JvmStatic
    fun compare(a: String?, b: String?): Int {
        val pa = a.orEmpty().split('.').map { it.trim().toIntOrNull() ?: 0 }
        val pb = b.orEmpty().split('.').map { it.trim().toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(pa.size, pb.size)) {
            val d = pa.getOrElse(i) { 0 }.compareTo(pb.getOrElse(i) { 0 })
            if (d != 0) return d
        }
        return 0
    }
}
