/*
 * Shows one Member as a row in the shield list: avatar, name, verified badge and a shield toggle
 * button, and a tap on the row opens that member's detail. onBind clears styling left over from an
 * earlier binding, fills the views, then goes through matches to updateShieldButton.
 * updateShieldButton is public and takes a plain flag, so it can redraw the button without a full
 * rebind.
 */
package com.live.voicebar.ui.setting.shield

import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.flow.adapter.FlowHolder
import com.norlavio.mojito.R
import com.live.voicebar.api.entity.Member
import unnamed.ShieldMemberBinding
import com.live.voicebar.ui.auth.TokenStore
import com.live.voicebar.ui.member.openMemberDetail
import com.live.voicebar.widget.glide.loadAvatarWithDefaults
import com.live.voicebar.widget.glide.loadImageSourceWithDefaults
import com.live.voicebar.widget.image.AvatarView
import com.mitalin.ktx.setOnSafeClickListener
import unnamed.UriUtils
import unnamed.avatarUri
import unnamed.isVerified
import unnamed.placeholder

class ShieldMemberViewHolder(view: View) : FlowHolder<Member>(view) {

    val binding = ShieldMemberBinding.bind(view)

    init {
        // Reads data when the click happens, so a recycled holder opens the member bound at that
        // moment, not the one bound when the listener was set.
        binding.root.setOnSafeClickListener {
            context.openMemberDetail(data)
        }
    }

    override fun onBind(data: Member) {
        // Holders are reused, so border visibility, avatar shape and the name shader are reset
        // before each bind; without this, styling from an earlier binding could stay on this row.
        binding.avatarBorder.isVisible = false
        binding.avatar.avatarShape = AvatarView.CircleShape()
        binding.name.paint.shader = null
        binding.name.invalidate()

        binding.avatar.loadAvatarWithDefaults(
            data.avatarUri,
            placeholder = data.placeholder
        )
        binding.name.text = data.name
        // Called only for its side effect of redrawing the shield button, and its false result is
        // ignored.
        matches(data)
        binding.verifiedIcon.isVisible = data.isVerified
        // The badge shows the first identity's avatar if there is one; a null or empty
        // identityList, or an empty uri, falls back to the built-in verified drawable.
        val verifiedUri = data.identityList?.firstOrNull()?.avatarUri
        if (UriUtils.isEmpty(verifiedUri)) {
            binding.verifiedIcon.setImageResource(R.drawable.ic_verified_s)
        } else {
            binding.verifiedIcon.loadImageSourceWithDefaults(verifiedUri)
        }
    }

    override fun matches(data: Member): Boolean {
        // isShield is an int flag: only 1 counts as shielded, and any other value shows the
        // unshielded state.
        updateShieldButton(data.isShield == 1)
        return false
    }

    fun updateShieldButton(shielded: Boolean) {
        binding.shield.apply {
            isSelected = shielded
            // Reads isSelected, which was set on the line above, so the text colour always follows
            // the inverse of shielded.
            updateTextColor(!isSelected)
            text =
                context.getString(if (shielded) R.string.shield_list_shielded else R.string.shield_list_shield)
            // The current user cannot shield themselves
            isVisible = data.memberId != TokenStore.getMemberUid()
        }
    }
}
