/*
 * Renders one fixed mic seat: the avatar, role flag, position label, mute icon, background tint,
 * speaking animation and emotion picture. It also turns taps into seat actions. bindData stores
 * the room, mic and member, resets most children to the empty-seat state, and then shows the
 * occupied parts. refresh replays bindData with the stored values, and the speaking animation's
 * reCheckListener calls refresh. Tapping an empty seat moves the current user to pos or asks to
 * put them on mic. Tapping or long-pressing the avatar opens member info or inserts a mention.
 */
package com.live.voicebar.voicelive.ui.membersview.fixedmic

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import com.norlavio.mojito.R
import com.solvevio.voice_live.base.bean.MemberJson
import com.solvevio.voice_live.base.bean.MicJson
import com.solvevio.voice_live.base.room.RoomData
import com.solvevio.voice_live.VoiceLiveEngine
import com.live.voicebar.voicelive.net.bean.VoiceLiveConfigJson
import com.live.voicebar.voicelive.net.bean.bizmsg.VoiceLiveEmotionPicMsg
import com.live.voicebar.voicelive.ui.VLUIHelper
import com.live.voicebar.voicelive.ui.membersview.VLSpeakingAnimView
import com.live.voicebar.voicelive.ui.room.VoiceLiveRoomAty
import com.live.voicebar.voicelive.utils.VoiceLiveMgr
import unnamed.ColorResolver
import unnamed.ContextUtils
import unnamed.LayoutVlFixedMicAvatarBinding
import unnamed.ToastUtils

/**
 * 固定麦位的头像视图
 */
class VLFixedMicAvatarView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    /**
     * 当前用户所在房间
     */
    var sRoom: RoomData? = null
        private set

    /**
     * 用户信息
     */
    var sUser: MemberJson? = null
        private set

    /**
     * 麦位信息
     */
    var sMic: MicJson? = null
        private set

    /**
     * Map keyed by Long; setting it pushes it and refreshUserCb into vAnimEmotionPic together with
     * a lambda reading sUser, so that view gets the member current at call time, not at set time.
     */
    internal var emotionPic: HashMap<Long, VoiceLiveEmotionPicMsg>? = null
        set(value) {
            field = value
            with(VLUIHelper) { binding.vAnimEmotionPic.initInMic({ sUser }, value, refreshUserCb) }
        }

    /**
     * Re-runs the same initInMic as emotionPic, so either property may be assigned first and
     * vAnimEmotionPic ends up with the latest pair.
     */
    internal var refreshUserCb: ((Long) -> Unit)? = null
        set(value) {
            field = value
            with(VLUIHelper) { binding.vAnimEmotionPic.initInMic({ sUser }, emotionPic, value) }
        }

    /**
     * 当前位置
     */
    var pos = 0

    private val binding: LayoutVlFixedMicAvatarBinding

    private val avatarBackground: GradientDrawable

    private val speakingAnim: VLSpeakingAnimView

    /**
     * No backing field: reads and writes go straight to the speaking animation view, which is the
     * only holder of this map.
     */
    internal var speakingStartTime: HashMap<Long, Long>?
        get() = speakingAnim.speakingStartTime
        set(value) {
            speakingAnim.speakingStartTime = value
        }

    init {
        inflate(context, R.layout.layout_vl_fixed_mic_avatar, this)
        binding = LayoutVlFixedMicAvatarBinding.bind(this)
        // mutate() gives this seat its own drawable state, so setColor in bindData tints only this
        // seat and not other views built from the same resource.
        avatarBackground = binding.vBg.background.mutate() as GradientDrawable

        // vClick is visible only while the seat has no room or member (see bindData), so this
        // handler only serves empty seats.
        binding.vClick.setOnClickListener {
            if (VoiceLiveMgr.roomData.isMidInRoom()) {
                ToastUtils.show("房主无法更换麦位哦~")
                return@setOnClickListener
            }
            // 1000 号麦位不响应点击
            if (pos == 1000) return@setOnClickListener
            // 999 号为管理位，仅管理员可上
            if (pos == 999 && VoiceLiveMgr.roomDetail?.isSelfAdmin != true) {
                ToastUtils.show("暂时无法上管理位，仅有管理员才能上哦~")
                return@setOnClickListener
            }
            // If the current user already holds a mic in this room, changeMic moves them to pos;
            // otherwise upMic is asked to seat them at pos using the hosting activity.
            val inMic = sRoom?.roomDetail?.hasMic(VoiceLiveMgr.getMid()) == true
            if (inMic) {
                VoiceLiveEngine.roomBiz.changeMic(pos, null)
            } else {
                VoiceLiveMgr.upMic(ContextUtils.toActivity(context), pos)
            }
        }
        binding.vUser.setOnClickListener {
            val member = sUser
            if (member != null) {
                getRoomActivity()?.let { aty ->
                    aty.showMemberInfo(member)
                }
            }
        }
        binding.vUser.setOnLongClickListener {
            val member = sUser
            if (member != null) {
                getRoomActivity()?.insertAtMention(member)
            }
            true
        }
        // refresh re-reads sRoom, sMic and sUser, so the animation view can force a full rebind of
        // this seat.
        binding.vAnimSpeaking.reCheckListener = {
            refresh()
        }
        speakingAnim = binding.vAnimSpeaking
    }

    fun refresh() {
        bindData(sRoom, sMic, sUser)
    }

    /**
     * The safe cast yields null when the context is not a VoiceLiveRoomAty, and the avatar click
     * handlers then do nothing.
     */
    private fun getRoomActivity(): VoiceLiveRoomAty? {
        return context as? VoiceLiveRoomAty
    }

    fun bindData(
        room: RoomData?, mic: MicJson?, user: MemberJson?
    ) {
        this.sRoom = room
        this.sUser = user
        this.sMic = mic

        // Reset first, because the same view is rebound many times and the later branches only
        // switch parts on.
        binding.vClick.visibility = View.INVISIBLE
        binding.vUser.visibility = View.GONE
        binding.vFlagRole.visibility = View.GONE
        binding.vBg.visibility = View.GONE
        binding.vMute.visibility = View.GONE
        binding.vPos.text = pos.toString()

        // When room.isMidInRoom(user.id) is true, the label reads 房主 in CM_EXT_3; a null user is
        // checked with id 0.
        val isHostRoom = room != null && room.isMidInRoom(user?.id ?: 0)
        binding.vPos.text = if (isHostRoom) {
            "房主"
        } else {
            pos.toString()
        }
        binding.vPos.setTextColor(
            ColorResolver.getColor(
                if (isHostRoom) R.color.CM_EXT_3 else R.color.CT_1
            )
        )
        // Empty seat: only the click target shows, the speaking animation still gets the
        // possibly-null values, and the emotion picture is cleared with bindMsg(null).
        if (user == null || room == null) {
            binding.vClick.visibility = View.VISIBLE
            binding.vAnimSpeaking.updateSpeaking(room, user)
            binding.vAnimEmotionPic.bindMsg(null)
            return
        }

        binding.vUser.bindMember(user)
        binding.vBg.visibility = View.VISIBLE
        // The owner flag takes precedence over the manager flag; a member who is neither keeps
        // vFlagRole GONE from the reset.
        if (room.isMidInRoom(user.id)) {
            binding.vFlagRole.setImageResource(R.drawable.ic_voicelive_flag_mic_host)
            binding.vFlagRole.visibility = View.VISIBLE
        } else if (user.isHost) {
            binding.vFlagRole.setImageResource(R.drawable.ic_voicelive_flag_mic_manager)
            binding.vFlagRole.visibility = View.VISIBLE
        }
        // Tint by seat: pos 1000 is white, pos 999 is accent, and any other pos is
        // liveTextBlueColor.
        if (pos == 1000) {
            avatarBackground.setColor(VoiceLiveConfigJson.whiteColor)
        } else if (pos == 999) {
            avatarBackground.setColor(VoiceLiveConfigJson.accentColor)
        } else {
            avatarBackground.setColor(VoiceLiveConfigJson.liveTextBlueColor)
        }
        // The mute icon shows only when mic info exists; isSelected is true when the mic is
        // neither muted nor blocked, e.g. isMutedOrBlocked false gives selected.
        binding.vMute.visibility = if (mic != null) View.VISIBLE else View.GONE
        binding.vMute.isSelected = (mic != null && !mic.isMutedOrBlocked)
        with(VLUIHelper) { binding.vAnimEmotionPic.updateEmotionPic(user.id, emotionPic, refreshUserCb) }
        val speakingAnimResult = binding.vAnimSpeaking.updateSpeaking(room, user)
        if (speakingAnimResult != 1) {
            room.isMidInRoom(user.id)
        }
    }
}
