/*
 * Gathers every part the room engine is built from behind one interface, so a single
 * implementation supplies the account, config, store, network pieces and logger together.
 */
package unnamed

import com.solvevio.voice_live.base.room.BaseRoomBiz
import com.solvevio.voice_live.base.room.BaseRoomInstance

/** What the room engine is built from. */
interface VoiceLiveSetting {
    fun account(): VoiceLiveAccount
    fun roomConfig(): RoomConfig
    fun roomStore(): RoomStore
    fun roomInstance(): BaseRoomInstance
    fun roomBiz(): BaseRoomBiz
    fun roomApi(): RoomApi
    fun serverChannel(): ServerChannel
    fun socketFactory(): SocketFactory
    fun getLogger(): Logger
}
