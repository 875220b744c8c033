package unnamed

/** The decode sample size for an image whose code is to be read: its longer side near [MAX_SIDE] pixels. */
object SampleSize {
    private const val MAX_SIDE = 1080

    /** The largest power of two that keeps the longer side at [MAX_SIDE] or more; 1 for small images. */
    @JvmStatic
    fun calculate(width: Int, height: Int): Int {
        val longer = maxOf(width, height)
        var size = 1
        while (longer / (size * 2) >= MAX_SIDE) size *= 2
        return size
    }
}
