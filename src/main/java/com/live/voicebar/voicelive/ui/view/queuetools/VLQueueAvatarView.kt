/*
 * Shows one avatar in the queue or mic row. setAvatar picks the member's avatar URL, or an
 * empty-slot drawable when there is none. It shows the Lottie speaking animation only while a
 * member is present and speaking. setAvatarBorder passes a corner radius to the same avatar view.
 */
package com.live.voicebar.voicelive.ui.view.queuetools

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.norlavio.mojito.R
import com.solvevio.voice_live.base.bean.MemberJson
import unnamed.BaseFrameLayout
import unnamed.LayoutVlQueueUserAvatarBinding
import unnamed.getMemberAvatarUrl
import unnamed.show

/**
 * 排麦/连麦头像
 *
 * [MemberJson]==null                        => 空位
 * [MemberJson]!=null && isSpeaking==true    => 正在连麦，显示说话动画
 *
 * */
class VLQueueAvatarView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseFrameLayout(context, attrs, defStyleAttr) {


    private val binding: LayoutVlQueueUserAvatarBinding

    init {
        View.inflate(context, R.layout.layout_vl_queue_user_avatar, this)
        binding = LayoutVlQueueUserAvatarBinding.bind(this)
        // With clipping off, children can draw outside this layout's bounds and padding.
        clipChildren = false
        clipToPadding = false
        binding.lottieView.sizeMulti = 1.367f
    }

    fun setAvatar(memberJson: MemberJson?, isSpeaking: Boolean) {
        val target = binding.avatarView
        val url = memberJson?.let(::getMemberAvatarUrl)
        // A null member and a member whose URL is null or empty both fall back to the empty-slot
        // image.
        if (url.isNullOrEmpty()) {
            target.setImageResourceSuper(R.drawable.img_vl_queue_user_empty)
        } else {
            target.setImageURI(url)
        }

        val lottie = binding.lottieView
        // If isSpeaking is true but there is no member, the animation is still hidden.
        if (isSpeaking && memberJson != null) {
            lottie.show()
        } else {
            lottie.visibility = View.GONE
            // Hiding the view does not stop a running animation, so a running one is cancelled
            // here.
            if (lottie.isAnimating) lottie.cancelAnimation()
        }
    }

    fun setAvatarBorder(borderSize: Float) {
        binding.avatarView.setCornersRadius(borderSize)
    }
}
