/*
 * Shows the two members of a bottle session side by side, each with avatar, name, gender flag and
 * a status label that stays visible until that side has opened. setSession stores the session,
 * then redraws the other side and then the own side. Each refresh method reads bottleSession
 * again, so code that assigns the field directly must call the matching refresh afterwards. The
 * shared background switches to its open variant only when both ownerOpened and pickerOpened are
 * true.
 */
package com.live.voicebar.ui.message.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.norlavio.mojito.R
import com.live.voicebar.api.entity.BottleSession
import com.live.voicebar.ui.member.openMemberDetail
import com.mitalin.ktx.setOnSafeClickListener
import unnamed.ChatBottleMemberBinding
import unnamed.ImageLoader
import unnamed.avatarUri
import unnamed.isMySelfOpened
import unnamed.isOtherOpened
import unnamed.mySelfMember
import unnamed.otherMember

public class ChatBottleMemberView : RelativeLayout {
  public val binding: ChatBottleMemberBinding =
      ChatBottleMemberBinding.inflate(LayoutInflater.from(context), this, true)

  public var bottleSession: BottleSession? = null

  /**
   * Exposes the own-side status label, the same view that refreshMySelf hides once the own side is
   * opened.
   */
  public val openSelfBtn: TextView
    get() = binding.myStatus

  public constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

  public fun refreshMySelf() {
    val myselfMember = bottleSession?.mySelfMember()
    ImageLoader.load(binding.myAvatar, avatarUri(myselfMember))

    binding.myName.text = myselfMember?.name
    // Gender 1 or 2 shows the flag, and the flag is selected only for 2; any other value or a null
    // member hides it.
    val isMale = myselfMember?.gender == 1
    val isFemale = myselfMember?.gender == 2
    if (isMale || isFemale) {
      binding.vMyFlagGender.visibility = View.VISIBLE
      binding.vMyFlagGender.isSelected = isFemale
    } else {
      binding.vMyFlagGender.visibility = View.GONE
    }
    binding.myStatus.visibility =
        if (bottleSession?.isMySelfOpened() == true) {
          View.GONE
        } else {
          View.VISIBLE
        }
    // The listener captures the member read during this refresh, so a later session change applies
    // only after another refresh. A tap on a null or anonymous member does nothing.
    binding.myAvatar.setOnSafeClickListener {
      if (myselfMember != null && !myselfMember.isAnonymous) {
        // 跳转个人主页
        context.openMemberDetail(myselfMember)
      }
    }

    // Only refreshMySelf updates this shared background, so callers that change either side's
    // opened state need this refresh to run.
    if (bottleSession?.ownerOpened == true && bottleSession?.pickerOpened == true) {
      binding.bottleBackground.setBackgroundResource(R.drawable.chat_bottle_member_cheers_open)
    } else {
      binding.bottleBackground.setBackgroundResource(R.drawable.chat_bottle_member_cheers)
    }
  }

  public fun refreshOther() {
    val otherMember = bottleSession?.otherMember()
    ImageLoader.load(binding.otherAvatar, avatarUri(otherMember))
    binding.otherName.text = otherMember?.name
    val isMale = otherMember?.gender == 1
    val isFemale = otherMember?.gender == 2
    if (isMale || isFemale) {
      binding.vFlagGender.visibility = View.VISIBLE
      binding.vFlagGender.isSelected = isFemale
    } else {
      binding.vFlagGender.visibility = View.GONE
    }
    binding.otherStatus.visibility =
        if (bottleSession?.isOtherOpened() == true) {
          View.GONE
        } else {
          View.VISIBLE
        }
    binding.otherAvatar.setOnSafeClickListener {
      if (otherMember != null && !otherMember.isAnonymous) {
        // 跳转个人主页
        context.openMemberDetail(otherMember)
      }
    }
  }

  public fun setSession(sessionEx: BottleSession) {
    this.bottleSession = sessionEx
    refreshOther()
    refreshMySelf()
  }
}
