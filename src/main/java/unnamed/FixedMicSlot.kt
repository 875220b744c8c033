package unnamed

import com.solvevio.voice_live.base.bean.MemberJson
import com.solvevio.voice_live.base.bean.MicJson
import com.solvevio.voice_live.base.room.RoomData
import com.live.voicebar.voicelive.net.bean.bizmsg.VoiceLiveEmotionPicMsg
import com.live.voicebar.voicelive.ui.membersview.fixedmic.VLFixedMicAvatarView

/** One seat of the fixed-seat layout: its avatar view holds the seat number and the shared state. */
interface FixedMicSlot {
    val avatarView: VLFixedMicAvatarView

    var pos: Int
        get() = avatarView.pos
        set(value) {
            avatarView.pos = value
        }

    var emotionPic: HashMap<Long, VoiceLiveEmotionPicMsg>?
        get() = avatarView.emotionPic
        set(value) {
            avatarView.emotionPic = value
        }

    var refreshUserCb: ((Long) -> Unit)?
        get() = avatarView.refreshUserCb
        set(value) {
            avatarView.refreshUserCb = value
        }

    var speakingStartTime: HashMap<Long, Long>?
        get() = avatarView.speakingStartTime
        set(value) {
            avatarView.speakingStartTime = value
        }

    fun bindMember(roomData: RoomData?, mic: MicJson?, member: MemberJson?) {
        avatarView.bindData(roomData, mic, member)
    }

    /** Whether the member now on this seat has the id [uid]. */
    fun matchesUser(uid: Long): Boolean = avatarView.sUser?.id == uid
}

typealias FixedMicView = FixedMicSlot
