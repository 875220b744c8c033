/*
 * Renders one selectable gift recipient row: the avatar, a check mark, and either a fixed owner
 * label or a 1-based position number. A click flips the selected flag on the shared item,
 * refreshes the check and calls the selectListener that the adapter supplies as an extra. The
 * adapter also supplies roomData, which decides whether the owner label is shown.
 */
package com.live.voicebar.voicelive.ui.gift

import android.view.View
import androidx.recyclerview.flow.adapter.FlowHolder
import com.norlavio.mojito.R
import com.solvevio.voice_live.base.bean.MemberJson
import com.solvevio.voice_live.base.room.RoomData
import unnamed.VoiceLiveGiftTargetItemBinding
import unnamed.extra
import unnamed.getMemberAvatarUrl
import unnamed.setTextColorRes

class VoiceLiveGiftTargetItemHolder(
    view: View
) : FlowHolder<VoiceLiveGiftTargetItemHolder.SelectableMember>(view) {

    /**
     * Wraps a member with a mutable selection flag. It is a plain class, so list lookups such as
     * indexOf compare by identity, not by member.
     */
    class SelectableMember(
        val member: MemberJson, var selected: Boolean = false
    )

    private val binding = VoiceLiveGiftTargetItemBinding.bind(view)

    init {
        binding.root.setOnClickListener { onItemClick(it) }
    }

    private fun onItemClick(view: View) {
        // Selection lives on the shared SelectableMember, so the toggle survives rebinding and is
        // visible to whoever reads parentAdapter.items.
        data.selected = !data.selected
        updateCheckVisibility()
        selectListener?.invoke()
    }

    private val roomData: RoomData?
        get() = parentAdapter.extra("roomData")

    private val selectListener: (() -> Unit)?
        get() = parentAdapter.extra("selectListener")

    /**
     * This is the 1-based position of this row's item in the adapter list, so the third item shows
     * 3. An item that is not in the list gives 0, because indexOf returns -1.
     */
    private val displayIndex: Int
        get() = parentAdapter.items.indexOf(data) + 1

    override fun onBind(data: SelectableMember) {
        //头像
        binding.avatar.setImageURI(getMemberAvatarUrl(data.member))
        updateCheckVisibility()

        //序号
        val indexText = binding.indexText
        // A null roomData or roomDetail counts as not the owner, so the row falls back to its
        // number.
        val isRoomOwner = roomData?.roomDetail?.isRoomOwner(data.member.id) == true
        if (isRoomOwner) {
            indexText.text = "房主"
            indexText.setTextColorRes(R.color.live_text_cm)
        } else {
            indexText.text = displayIndex.toString()
            indexText.setTextColor(indexText.context.resources.getColor(R.color.CW_70))
        }
    }

    /**
     * Rebinds the row from the given item, then reports a match for any item.
     */
    override fun matches(data: SelectableMember): Boolean {
        onBind(data)
        return true
    }

    /**
     * INVISIBLE, unlike GONE, keeps the check's space, so toggling it doesn't shift the row's
     * layout.
     */
    private fun updateCheckVisibility() {
        binding.check.root.visibility = if (data.selected) View.VISIBLE else View.INVISIBLE
    }
}
