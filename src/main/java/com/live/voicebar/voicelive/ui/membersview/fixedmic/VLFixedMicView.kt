/*
 * Shows a vertical column of fixed seats: one host, one sub-host and eight user seats, all held in
 * the managers list. Construction inflates the layout and numbers each seat. Every seat then gets
 * the same emotion-pic map, speaking-time map and refresh callback, so all seats read shared
 * state. onRoomUpdated stores the room and rebinds every seat, while updateEmotionPic and
 * refreshUser rebind only the seat matching a uid.
 */
package com.live.voicebar.voicelive.ui.membersview.fixedmic

import android.content.Context
import android.util.AttributeSet
import com.norlavio.mojito.R
import com.solvevio.voice_live.base.room.RoomData
import com.live.voicebar.voicelive.net.bean.bizmsg.VoiceLiveEmotionPicMsg
import java.util.HashMap
import unnamed.FixedMicListener
import unnamed.FixedMicSlot
import unnamed.LayoutVlFixedMicViewBinding
import unnamed.MicListLayout

class VLFixedMicView : MicListLayout, FixedMicListener {
    lateinit var binding: LayoutVlFixedMicViewBinding

    /**
     * The array order sets the pos numbers: vMicUser1 gets pos 1 and vMicUser8 gets pos 8.
     */
    val micUserViews: Array<VLFixedMicUserView>
    val managers = mutableListOf<FixedMicSlot>()

    var room: RoomData? = null

    val emotionPics = HashMap<Long, VoiceLiveEmotionPicMsg>()
    val refreshUserCb = buildRefreshUserCb()
    val speakingStartTimes = HashMap<Long, Long>()

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        orientation = VERTICAL
        inflate(context, R.layout.layout_vl_fixed_mic_view, this)
        binding = LayoutVlFixedMicViewBinding.bind(this)

        micUserViews = arrayOf(
            binding.vMicUser1,
            binding.vMicUser2,
            binding.vMicUser3,
            binding.vMicUser4,
            binding.vMicUser5,
            binding.vMicUser6,
            binding.vMicUser7,
            binding.vMicUser8
        )

        // Host comes first, then sub-host, then users, so if several seats match one uid,
        // refreshUser's find picks the earliest.
        managers.apply {
            add(binding.vMicHost)
            add(binding.vMicSubHost)
            addAll(micUserViews)
        }

        binding.vMicHost.pos = 1000
        binding.vMicSubHost.pos = 999

        micUserViews.forEachIndexed { index, userView ->
            userView.pos = index + 1
        }

        // Every seat receives these same map objects and callback, so entries written through
        // updateEmotionPic are seen by whichever seat later binds.
        managers.forEach {
            it.emotionPic = emotionPics
            it.refreshUserCb = refreshUserCb
            it.speakingStartTime = speakingStartTimes
        }
    }

    /**
     * The lambda is created during property initialization, when refreshUserCb is set. It only
     * calls refreshUser when it is invoked, by which time managers is filled.
     */
    fun buildRefreshUserCb(): (Long) -> Unit = { refreshUser(it) }

    fun refreshManager(manager: FixedMicSlot) {
        // With no room or no roomDetail, both mic and member end up null and the seat is bound as
        // empty.
        val mic = room?.roomDetail?.findMicByPos(manager.pos)
        val member = mic?.resolveMember(room?.roomDetail)
        manager.bindMember(
            room,
            mic,
            member
        )
    }

    override fun updateEmotionPic(uid: Long, emotionPicMsg: VoiceLiveEmotionPicMsg) {
        emotionPics[uid] = emotionPicMsg
        refreshUser(uid)
    }

    override fun refreshUser(uid: Long) {
        // Only the first matching seat is rebound; a uid that sits on no seat is ignored.
        val manager = managers.find { it.matchesUser(uid) }
        if (manager != null) {
            refreshManager(manager)
        }
    }

    /**
     * The uids list is not read; every seat is rebound against the new room.
     */
    override fun onRoomUpdated(room: RoomData?, uids: MutableList<Long>?) {
        this.room = room
        managers.forEach {
            refreshManager(it)
        }
    }
}
