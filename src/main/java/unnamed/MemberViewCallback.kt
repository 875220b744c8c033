package unnamed

import com.solvevio.voice_live.base.room.RoomData
import com.live.voicebar.voicelive.net.bean.bizmsg.VoiceLiveEmotionPicMsg

/** What the room screen tells its seat row (horizontal layout): emotions, one member, the whole room. */
interface MemberViewCallback {
    fun showEmotionPic(mid: Long, item: VoiceLiveEmotionPicMsg)

    fun refreshUser(mid: Long)

    /** [ids]: ids of the members whose seats changed, or null when unknown. */
    fun updateMembers(roomData: RoomData?, ids: List<Long>?)
}
