package unnamed

/** The voice channel the engine is in and the client role it has there. */
class ChannelState {
    @Volatile
    private var channelName: String? = null
    @Volatile
    private var role: Int = -1

    fun setChannel(channel: String?) {
        channelName = channel
    }

    fun getChannelName(): String? = channelName

    fun setRole(role: Int) {
        this.role = role
    }

    fun getRole(): Int = role

    /** Left the channel: no channel, no role. */
    fun clear() {
        channelName = null
        role = -1
    }
}

/** The hub's name for the channel state it reports into. */
typealias RtcConfig = ChannelState
