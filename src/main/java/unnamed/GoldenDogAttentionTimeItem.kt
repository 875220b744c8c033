package unnamed

/**
 * The date header of the attention list: the mint time (in seconds, as "mt" is sent) of the
 * projects listed under it.
 */
data class GoldenDogAttentionTimeItem(val time: Long) {
    /** The far-off time the edit screens send for a project whose mint time is still TBD. */
    val isTbd: Boolean get() = time >= 9999999999L
}
