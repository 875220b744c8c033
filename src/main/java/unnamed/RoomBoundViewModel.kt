/*
 * Base view model bound to the room id that a subclass supplies; it returns the globally held room
 * data only while that data has the same id, and null otherwise.
 */
package unnamed

import com.solvevio.voice_live.base.room.RoomData
import com.live.voicebar.voicelive.utils.VoiceLiveMgr

abstract class RoomBoundViewModel : BaseViewModel() {

    abstract val roomId: Long

    /**
     * 当前已经处于的房间
     */
    fun getCurrentRoom(): RoomData? {
        return VoiceLiveMgr.roomData.takeIf {
            it.roomId == roomId
        }
    }
}
