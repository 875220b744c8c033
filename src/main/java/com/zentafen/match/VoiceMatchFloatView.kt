/*
 * Shows the current voice-match partner as a draggable floating avatar. While the view is
 * attached, it takes VoiceMatchMgr's single listener slot and redraws when the partner changes.
 * When objectMask is set, the real avatar is hidden behind a default placeholder.
 */
package com.zentafen.match

import android.content.Context
import android.view.View
import com.norlavio.mojito.R
import com.live.voicebar.api.entity.Member
import unnamed.FloatingView
import unnamed.MemberUtils
import unnamed.ViewVoiceMatchFloatingMinimumBinding

class VoiceMatchFloatView(context: Context) : FloatingView(context, null), View.OnClickListener {

    private val binding = ViewVoiceMatchFloatingMinimumBinding.bind(View.inflate(context, R.layout.view_voice_match_floating_minimum, this))

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        VoiceMatchMgr.listener = {
            setData(it)
        }
        setData(VoiceMatchMgr.getMatchPartner())
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Clears the slot unconditionally, even if another view has registered a listener since
        // this one did.
        VoiceMatchMgr.listener = null
    }

    override fun onDragStart() {
        super.onDragStart()
        // The indicator is hidden while the bubble is being dragged and reappears in onDragEnd.
        binding.indicator.visibility = INVISIBLE
    }

    override fun onDragEnd() {
        super.onDragEnd()
        binding.indicator.visibility = VISIBLE
    }

    override fun onClick(v: View?) {
    }

    fun setData(member: Member?) {
        if (VoiceMatchMgr.objectMask) {
            binding.avatar.setImageResource(R.drawable.img_mask_voice_default_avatar_other)
        } else {
            binding.avatar.setImageURI(member?.let { MemberUtils.avatarUri(it) })
        }
    }
}
