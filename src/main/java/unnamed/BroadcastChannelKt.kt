/*
 * Maps a requested capacity to a broadcast channel implementation and rejects rendezvous and
 * unlimited capacities with IllegalArgumentException.
 */
package unnamed

internal fun <E> BroadcastChannel(capacity: Int): BroadcastChannel<E> =
    when (capacity) {
        Channel.CONFLATED -> ConflatedBroadcastChannel()
        Channel.RENDEZVOUS -> throw IllegalArgumentException("Unsupported 0 capacity for BroadcastChannel")
        // BUFFERED is swapped for the channel default capacity instead of passing the sentinel on.
        Channel.BUFFERED -> BroadcastChannelImpl(Channel.CHANNEL_DEFAULT_CAPACITY)
        Channel.UNLIMITED -> throw IllegalArgumentException("Unsupported UNLIMITED capacity for BroadcastChannel")
        else -> BroadcastChannelImpl(capacity)
    }
