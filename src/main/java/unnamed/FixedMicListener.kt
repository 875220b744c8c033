package unnamed

import com.solvevio.voice_live.base.room.RoomData
import com.live.voicebar.voicelive.net.bean.bizmsg.VoiceLiveEmotionPicMsg

/** What the room screen tells its fixed-seat layout: emotions, one member, the whole room. */
interface FixedMicListener {
    fun updateEmotionPic(uid: Long, emotionPicMsg: VoiceLiveEmotionPicMsg)

    fun refreshUser(uid: Long)

    fun onRoomUpdated(room: RoomData?, uids: MutableList<Long>?)
}
