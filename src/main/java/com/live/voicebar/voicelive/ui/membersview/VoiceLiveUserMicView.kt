/*
 * Renders one seat of a voice room as a vertical mic cell, showing avatar, seat label, host and
 * mute icons, a speaking animation and emotion pictures. The host code calls bindData with room,
 * mic and member data. The view keeps those arguments so that rebindData, which runs when the
 * speaking view asks for a re-check, can repeat the same binding. The emotion-picture and
 * speaking-time maps are set from outside and passed on to the child views. Tapping the cell opens
 * a member card, and long-pressing the avatar inserts a mention.
 */
package com.live.voicebar.voicelive.ui.membersview

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import androidx.core.view.isVisible
import com.norlavio.mojito.R
import com.solvevio.voice_live.base.bean.MemberJson
import com.solvevio.voice_live.base.bean.MicJson
import com.solvevio.voice_live.base.room.RoomData
import com.live.voicebar.voicelive.net.bean.bizmsg.VoiceLiveEmotionPicMsg
import com.live.voicebar.voicelive.ui.VLUIHelper
import com.live.voicebar.voicelive.ui.room.VoiceLiveRoomAty
import com.live.voicebar.voicelive.utils.VoiceLiveMgr
import unnamed.UserMicBaseView
import unnamed.VoiceLiveUserMicBinding
import unnamed.setTextColorRes

class VoiceLiveUserMicView : UserMicBaseView {

    /**
     * The setter re-initialises the emotion view with the current emotionPic. The member is passed
     * as a lambda, so a later bindData is seen without calling this again. The `= null`
     * initializer writes the backing field directly, so binding is not touched before it is
     * assigned.
     */
    internal var refreshUserCb: ((mid: Long) -> Unit)? = null
        set(value) {
            field = value
            with(VLUIHelper) { binding.vAnimEmotionPic.initInMic({ memberData }, emotionPic, value) }
        }

    /**
     * The setter mirrors refreshUserCb, pairing the new map with the current callback.
     */
    internal var emotionPic: HashMap<Long, VoiceLiveEmotionPicMsg>? = null
        set(value) {
            field = value
            with(VLUIHelper) { binding.vAnimEmotionPic.initInMic({ memberData }, value, refreshUserCb) }
        }

    /**
     * This has no backing field. The map lives in the speaking view, so reads and writes go
     * straight to it.
     */
    internal var speakingStartTime: HashMap<Long, Long>?
        get() = speakingView.speakingStartTime
        set(value) {
            speakingView.speakingStartTime = value
        }

    constructor(ctx: Context, attrs: AttributeSet?, defStyle: Int) : super(ctx, attrs, defStyle) {
        // The layout is inflated into this view before binding, because bind looks up its children
        // inside this.
        inflate(ctx, R.layout.layout_voice_live_user_mic, this)
        binding = VoiceLiveUserMicBinding.bind(this)

        this@VoiceLiveUserMicView.setOnClickListener {
            memberData?.let { member ->
                getRoomAty()?.showMemberCard(member)
            }
        }
        // A tap on the avatar is forwarded to the cell's own click listener, so both open the same
        // member card.
        binding.avatarView.setOnClickListener { callOnClick() }
        binding.avatarView.setOnLongClickListener {
            memberData?.let { member ->
                getRoomAty()?.insertAtMention(member)
            }
            // Returning true consumes the long press, so no click and no member card follow the
            // mention.
            true
        }
        // Replays the last bindData arguments whenever the speaking view needs the cell state
        // rebuilt.
        binding.vLottieSpeaking.reCheckListener = { rebindData() }
        speakingView = binding.vLottieSpeaking
    }

    constructor(ctx: Context, attrs: AttributeSet?) : this(ctx, attrs, 0)
    constructor(ctx: Context) : this(ctx, null)

    private val binding: VoiceLiveUserMicBinding
    private val speakingView: VLSpeakingAnimView

    private var roomData: RoomData? = null
    private var micData: MicJson? = null
    private var memberData: MemberJson? = null
    private var micIndex: Int = 0

    fun getRoomAty(): VoiceLiveRoomAty? {
        // This is null when the context is not that activity, and then the click handlers do
        // nothing.
        return context as? VoiceLiveRoomAty
    }

    fun rebindData() {
        bindData(roomData, micData, memberData, micIndex)
    }

    /**
     * The arguments are stored before any checks, so rebindData can repeat even an empty binding.
     */
    fun bindData(roomData: RoomData?, micData: MicJson?, memberData: MemberJson?, micIndex: Int) {
        this.roomData = roomData
        this.micData = micData
        this.memberData = memberData
        this.micIndex = micIndex
        // With no room detail or no member, the seat shows the empty label and normal background
        // and clears emotions. The speaking view is still updated so it can reset.
        if (roomData?.roomDetail == null || memberData == null) {
            binding.tvSerialNum.text = "无人"
            binding.micBg.setImageResource(R.drawable.bg_voicelive_mic_normal)
            binding.vAnimEmotionPic.bindMsg(null)
            binding.vLottieSpeaking.updateSpeaking(roomData, memberData)
            return
        }

        binding.avatarView.bindMember(memberData)
        if (roomData.hasVolumeInfos()) {
            kotlin.run {
                Log.i(
                    VoiceLiveMgr.getLogTag("volumeCallback"),
                    "bindData mid: ${memberData.id} speaking: ${roomData.hasVolumeInfo(memberData.id)}"
                )
            }
        }
        binding.tvSerialNum.isVisible = true
        binding.tvSpeakingSerialNum.isVisible = false
        binding.hostIcon.isVisible = memberData.isHost
        binding.muteIcon.isVisible = micData != null
        binding.muteIcon.isSelected = micData != null && !micData.isMutedOrBlocked
        // The return value selects the layout. For 1 the speaking label replaces the serial
        // number, and any other value uses the idle style.
        when (binding.vLottieSpeaking.updateSpeaking(roomData, memberData)) {
            // 1: the member is speaking
            1 -> {
                // Resource 0 clears the background. INVISIBLE keeps the label's space, so the
                // layout does not shift.
                binding.micBg.setImageResource(0)
                binding.tvSerialNum.visibility = View.INVISIBLE
                binding.tvSpeakingSerialNum.isVisible = true
                binding.muteIcon.isVisible = false
                // This gives the same choice as the idle branch in reverse order. For example,
                // micIndex 3 with isMidInRoom false gives "3".
                binding.tvSpeakingSerialNum.text = (
                    if (!roomData.isMidInRoom(memberData.id)) {
                        micIndex.toString()
                    } else {
                        "房主"
                    }
                )
            }
            else -> {
                if (roomData.isMidInRoom(memberData.id)) {
                    binding.micBg.setImageResource(R.drawable.bg_voicelive_mic_host)
                    binding.tvSerialNum.text = "房主"
                    binding.tvSerialNum.setTextColorRes(R.color.live_text_cm)
                } else {
                    binding.micBg.setImageResource(R.drawable.bg_voicelive_mic_normal)
                    binding.tvSerialNum.text = micIndex.toString()
                    binding.tvSerialNum.setTextColor(context.resources.getColor(R.color.CW_70))
                }
            }
        }
        with(VLUIHelper) { binding.vAnimEmotionPic.updateEmotionPic(memberData.id, emotionPic, refreshUserCb) }
    }
}
