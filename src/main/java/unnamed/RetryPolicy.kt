package unnamed

/** Reconnect delays of the room socket: doubled from [baseDelayMs] after each failure, up to [maxDelayMs]. */
class RetryPolicy(val baseDelayMs: Long = 1000L, val maxDelayMs: Long = 30_000L) {
    fun delayFor(attempt: Int): Long = (baseDelayMs shl attempt.coerceIn(0, 16)).coerceAtMost(maxDelayMs)
}
