package unnamed

import com.solvevio.voice_live.base.room.BaseRoomBiz
import com.solvevio.voice_live.base.room.BaseRoomInstance

/** The app's setting of the room engine: who is signed in, the server, JSON, logs and the socket. */
class EngineOption(
    private val memberProvider: MemberProvider,
    private val serverChannel: ServerChannel,
    private val roomChannel: RoomChannel,
    private val roomStateListener: RoomStateListener,
    private val socketFactory: SocketFactory,
) : VoiceLiveSetting {
    private val account by lazy { VoiceLiveAccount(memberProvider) }
    private val roomStore by lazy { RoomStore(serverChannel) }
    private val roomApi by lazy { RoomApi(serverChannel) }
    private val roomInstance by lazy { BaseRoomInstance() }
    private val roomBiz by lazy { BaseRoomBiz() }

    /** Engine logs go to the app's log sink. */
    private val logger = object : Logger {
        override fun debug(tag: String, msg: String?) = roomStateListener.logInfo(tag, msg)

        override fun error(tag: String, msg: String?, exception: Throwable?) = roomStateListener.logError(tag, msg, exception)

        override fun info(log: String) = roomStateListener.logUi(log)
    }

    override fun account(): VoiceLiveAccount = account
    override fun roomConfig(): RoomConfig = roomChannel
    override fun roomStore(): RoomStore = roomStore
    override fun roomInstance(): BaseRoomInstance = roomInstance
    override fun roomBiz(): BaseRoomBiz = roomBiz
    override fun roomApi(): RoomApi = roomApi
    override fun serverChannel(): ServerChannel = serverChannel
    override fun socketFactory(): SocketFactory = socketFactory
    override fun getLogger(): Logger = logger
}
