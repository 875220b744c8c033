/*
 * Renders one voice-room seat as a horizontal cell, with the same binding flow as the vertical mic
 * view. bindData stores room, mic and member data, and rebindData replays it when the speaking
 * view requests a re-check. Instead of swapping backgrounds, this layout switches between idle and
 * speaking icons, toggles selected states and plays or cancels a wave animation. Emotion pictures
 * and speaking start times come from maps set by the host code. Tapping opens a member card, and
 * long-pressing the avatar inserts a mention.
 */
package com.live.voicebar.voicelive.ui.membersview

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import androidx.core.view.isVisible
import com.norlavio.mojito.R
import com.solvevio.voice_live.base.bean.MemberJson
import com.solvevio.voice_live.base.bean.MicJson
import com.solvevio.voice_live.base.room.RoomData
import com.live.voicebar.voicelive.net.bean.bizmsg.VoiceLiveEmotionPicMsg
import com.live.voicebar.voicelive.ui.VLUIHelper
import com.live.voicebar.voicelive.ui.room.VoiceLiveRoomAty
import com.live.voicebar.voicelive.utils.VoiceLiveMgr
import unnamed.UserMicHorizontalBaseView
import unnamed.VoiceLiveUserMicHorizontalBinding

class VoiceLiveUserMicViewHorizontal : UserMicHorizontalBaseView {
    /**
     * The setter rebuilds the emotion view with the current emotionPic and a lambda that reads
     * memberData at call time.
     */
    internal var refreshUserCb: ((mid: Long) -> Unit)? = null
        set(value) {
            field = value
            with(VLUIHelper) { binding.vAnimEmotionPic.initInMic({ memberData }, emotionPic, value) }
        }

    internal var emotionPic: HashMap<Long, VoiceLiveEmotionPicMsg>? = null
        set(value) {
            field = value
            with(VLUIHelper) { binding.vAnimEmotionPic.initInMic({ memberData }, value, refreshUserCb) }
        }

    /**
     * This is delegated to the speaking view, which holds the map itself.
     */
    internal var speakingStartTime: HashMap<Long, Long>?
        get() = speakingView.speakingStartTime
        set(value) {
            speakingView.speakingStartTime = value
        }

    constructor(ctx: Context, attrs: AttributeSet?, defStyle: Int) : super(ctx, attrs, defStyle) {
        inflate(ctx, R.layout.layout_voice_live_user_mic_horizontal, this)
        binding = VoiceLiveUserMicHorizontalBinding.bind(this)

        this@VoiceLiveUserMicViewHorizontal.setOnClickListener {
            memberData?.let { member ->
                getRoomAty()?.showMemberCard(member)
            }
        }
        // The avatar tap is routed to the cell's click listener.
        binding.avatarView.setOnClickListener { callOnClick() }
        binding.avatarView.setOnLongClickListener {
            memberData?.let { member ->
                getRoomAty()?.insertAtMention(member)
            }
            // Consuming the long press stops a member card from also opening.
            true
        }
        binding.vLottieSpeaking.reCheckListener = { rebindData() }
        speakingView = binding.vLottieSpeaking
    }

    constructor(ctx: Context, attrs: AttributeSet?) : this(ctx, attrs, 0)
    constructor(ctx: Context) : this(ctx, null)

    private val binding: VoiceLiveUserMicHorizontalBinding
    private val speakingView: VLSpeakingAnimView

    private var roomData: RoomData? = null
    private var micData: MicJson? = null
    private var memberData: MemberJson? = null
    private var micIndex: Int = 0

    fun getRoomAty(): VoiceLiveRoomAty? {
        return context as? VoiceLiveRoomAty
    }

    fun rebindData() {
        bindData(roomData, micData, memberData, micIndex)
    }

    /**
     * The arguments are stored first so rebindData can always repeat the last call.
     */
    fun bindData(roomData: RoomData?, micData: MicJson?, memberData: MemberJson?, micIndex: Int) {
        this.roomData = roomData
        this.micData = micData
        this.memberData = memberData
        this.micIndex = micIndex
        // In the empty case only the emotion and speaking views are reset, and the icons and
        // labels keep their previous state.
        if (roomData?.roomDetail == null || memberData == null) {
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
        when (binding.vLottieSpeaking.updateSpeaking(roomData, memberData)) {
            // 1: the member is speaking
            1 -> {
                binding.idleIcon.isVisible = false
                binding.speakingIcon.isVisible = true
                binding.speakingBg.isSelected = true
                // The wave starts only if it is not already running, so repeated bindData calls do
                // not restart it. It is cancelled only when running.
                if(!binding.speakingWave.isAnimating) binding.speakingWave.playAnimation()
                binding.speakingRing.isSelected = true
            }
            else -> {
                binding.idleIcon.isVisible = true
                binding.speakingIcon.isVisible = false
                binding.speakingBg.isSelected = false
                if(binding.speakingWave.isAnimating) binding.speakingWave.cancelAnimation()
                binding.speakingRing.isSelected = false
            }
        }

        // The label is "房主" when isMidInRoom is true, otherwise the seat number. For example,
        // micIndex 5 gives "5".
        binding.tvSpeakingSerialNum.text = (
            if (roomData.isMidInRoom(memberData.id)) {
                "房主"
            } else {
                micIndex.toString()
            }
        )

        // The indicator is hidden without mic data, and is selected only when the mic is neither
        // muted nor blocked.
        binding.micIndicator.isVisible = micData != null
        binding.micIndicator.isSelected = micData != null && !micData.isMutedOrBlocked

        // This runs after the when block, so it overrides the idle branch. The ring stays selected
        // for an isMidInRoom member even while silent.
        if (roomData.isMidInRoom(memberData.id)) {
            binding.speakingRing.isSelected = true
        }

        // Emotion pictures are refreshed last, keyed by the bound member's id.
        with(VLUIHelper) { binding.vAnimEmotionPic.updateEmotionPic(memberData.id, emotionPic, refreshUserCb) }
    }
}
