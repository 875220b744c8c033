/*
 * Shows one anonymous member's avatar, name and an optional gender flag, with a refresh button
 * that swaps in the next member from FakeMemberManager. A refresh click runs the caller's
 * callback, loads the next member through refreshFakeMember into setFakeMember, then spins the
 * button once.
 */
package com.live.voicebar.ui.bottle.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.RelativeLayout
import com.norlavio.mojito.R
import com.live.voicebar.api.entity.AnonymousMember
import com.live.voicebar.ui.bottle.net.FakeMemberManager
import com.mitalin.ktx.setOnSafeClickListener
import unnamed.BottleMemberHeaderBinding
import unnamed.MemberAvatars
import unnamed.loadAvatar

class BottleMemberHeaderView(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {

    /**
     * Inflated with attachToParent true, so the layout's views become children of this
     * RelativeLayout.
     */
    private val binding = BottleMemberHeaderBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Holds the last member passed to setFakeMember; it stays null until the first one is set, and
     * only this class can change it.
     */
    var member: AnonymousMember? = null
        private set

    /** 是否隐藏性别标志 */
    private var genderFlagHidden: Boolean = false

    private var clickRefreshBtn: (() -> Unit)? = null

    fun setClickRefreshBtn(clickRefreshBtn: (() -> Unit)?) {
        this.clickRefreshBtn = clickRefreshBtn
    }

    fun hideRefresh() {
        binding.headRefresh.visibility = View.GONE
    }

    init {
        binding.headRefresh.setOnSafeClickListener {
            // The callback runs before the swap, so member still holds the previous member here.
            clickRefreshBtn?.invoke()
            refreshFakeMember()

            // Makes one full turn about the button's own centre, linear over 500 ms, played once.
            val rotate = RotateAnimation(
                0f,
                360f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
            )
            rotate.interpolator = LinearInterpolator()
            rotate.duration = 500
            rotate.repeatCount = 0
            binding.headRefresh.startAnimation(rotate)
        }
    }

    fun refreshFakeMember() {
        setFakeMember(FakeMemberManager.takeNextMember())
    }

    fun setFakeMember(member: AnonymousMember) {
        this.member = member
        binding.avatar.loadAvatar(
            MemberAvatars.avatarUrl(member),
            R.drawable.image_placeholder_round
        )
        binding.name.text = member.name

        // Gender 1 or 2 shows the flag, and selected is true only for 2; any other value, such as
        // 0 or 3, hides it.
        if ((member.gender == 1) || (member.gender == 2)) {
            binding.vFlagGender.visibility = View.VISIBLE
            binding.vFlagGender.isSelected = member.gender == 2
        } else {
            binding.vFlagGender.visibility = View.GONE
        }
        // Checked after the gender branch, so a true value hides the flag whatever the gender.
        if (genderFlagHidden) {
            binding.vFlagGender.visibility = View.GONE
        }
    }
}
