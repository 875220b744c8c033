/*
 * Shows a member's avatar inside a coloured ring for one side of a vote. showMember loads the
 * member's avatar URL, which is null when there is no member. setRedOrBlue colours the ring from
 * the shared vote palette. The ring width is set once to 1dp when the view is inflated.
 */
package com.live.voicebar.voicelive.ui.view.vote

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.norlavio.mojito.R
import com.solvevio.voice_live.base.bean.MemberJson
import unnamed.BaseFrameLayout
import unnamed.DensityUtils
import unnamed.ViewVlVoteAvatarBinding
import unnamed.VoiceLiveResources
import unnamed.getMemberAvatarUrl
import unnamed.loadImage

class VLVoteAvatarView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseFrameLayout(context, attrs, defStyleAttr) {

    private val mView: ViewVlVoteAvatarBinding

    init {
        View.inflate(context, R.layout.view_vl_vote_avatar, this)
        mView = ViewVlVoteAvatarBinding.bind(this)
        mView.ringView.setRingWidth(DensityUtils.dp2px(1f))
    }

    fun showMember(memberJson: MemberJson?) {
        mView.wivAvatar.loadImage(memberJson?.let(::getMemberAvatarUrl))
    }

    fun setBlueRing() {
        mView.ringView.setRingColor(VoiceLiveResources.getVoteBlueColor())
    }

    fun setRedRing() {
        mView.ringView.setRingColor(VoiceLiveResources.getVoteRedColor())
    }

    /**
     * @param isRed 需要是否是红色
     **/
    fun setRedOrBlue(isRed: Boolean) {
        // This is the single entry point that sends a side flag to one of the two colour setters,
        // so callers don't need to branch.
        if (isRed) setRedRing() else setBlueRing()
    }
}
