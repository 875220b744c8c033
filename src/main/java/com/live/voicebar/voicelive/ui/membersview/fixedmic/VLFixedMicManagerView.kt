/*
 * The seat view for the host and sub-host positions. It inflates its layout once during
 * construction. After that, bindMember puts the room, mic and member data into three children: the
 * avatar, a flag and a name label. VLFixedMicView calls bindMember again whenever this seat's data
 * changes.
 */
package com.live.voicebar.voicelive.ui.membersview.fixedmic

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.norlavio.mojito.R
import com.solvevio.voice_live.base.bean.MemberJson
import com.solvevio.voice_live.base.bean.MicJson
import com.solvevio.voice_live.base.room.RoomData
import unnamed.FixedMicSlot
import unnamed.LayoutVlFixedMicUserManagerBinding
import unnamed.MicSlotLayout

class VLFixedMicManagerView : MicSlotLayout, FixedMicSlot {

    /**
     * Assigned in init, so it is ready before any bindMember call or avatarView read.
     */
    lateinit var binding: LayoutVlFixedMicUserManagerBinding

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)
    /**
     * Only the three-argument constructor calls super, so this block runs exactly once, whichever
     * constructor is used.
     */
    init {
        inflate(context, R.layout.layout_vl_fixed_mic_user_manager, this)
        binding = LayoutVlFixedMicUserManagerBinding.bind(this)
    }

    override fun bindMember(roomData: RoomData?, mic: MicJson?, member: MemberJson?) {
        binding.vAvatar.bindData(roomData, mic, member)
        // The flag is selected only when isHost is true, so a null member or a null isHost leaves
        // it unselected.
        binding.vMemberFlag.isSelected = member?.isHost == true
        binding.vMemberFlag.visibility = if (member == null) View.GONE else View.VISIBLE
        // Empty seat: host seat (pos 1000) or sub-host seat label
        binding.tvName.text = member?.name ?: if (binding.vAvatar.pos == 1000) "房主" else "管理位"
    }

    /**
     * Returns the avatar child that bindMember fills, for code that only knows the slot type.
     */
    override val avatarView: VLFixedMicAvatarView
        get() = binding.vAvatar
}
