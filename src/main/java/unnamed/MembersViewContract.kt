package unnamed

import com.solvevio.voice_live.base.room.RoomData
import com.live.voicebar.voicelive.net.bean.bizmsg.VoiceLiveEmotionPicMsg

/** What the room screen tells its seat list (vertical layout): emotions, one member, the whole room. */
interface MembersViewContract {
    fun putEmotionPic(mid: Long, emotionPic: VoiceLiveEmotionPicMsg)

    fun refreshUser(mid: Long)

    /** [indexes]: ids of the members whose seats changed, or null when unknown. */
    fun updateRoom(roomData: RoomData?, indexes: List<Long>?)
}
