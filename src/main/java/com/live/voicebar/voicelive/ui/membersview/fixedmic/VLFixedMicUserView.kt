/*
 * Traditional-style fixed mic seat that inflates its own layout and exposes that layout's
 * VLFixedMicAvatarView as avatarView, which is usable once construction finishes because the
 * binding is assigned in init.
 */
package com.live.voicebar.voicelive.ui.membersview.fixedmic

import android.content.Context
import android.util.AttributeSet
import com.norlavio.mojito.R
import unnamed.BaseFixedMicView
import unnamed.FixedMicView
import unnamed.LayoutVlFixedMicUserNormalBinding

/**
 * 传统麦位样式
 */
class VLFixedMicUserView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseFixedMicView(context, attrs, defStyleAttr),
    FixedMicView {
    override val avatarView: VLFixedMicAvatarView
        get() = binding.vAvatar

    private val binding: LayoutVlFixedMicUserNormalBinding

    init {
        inflate(context, R.layout.layout_vl_fixed_mic_user_normal, this)
        binding = LayoutVlFixedMicUserNormalBinding.bind(this)
    }
}
