/*
 * Fills the header of a match chat with the matched member's avatar, tag list and topic text in a
 * single bindData call. Tapping the top area opens the member's detail page when a member was
 * given.
 */
package com.live.voicebar.ui.message.widget

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.live.voicebar.api.entity.Member
import com.live.voicebar.api.entity.MemberTag
import com.live.voicebar.ui.member.openMemberDetail
import com.mitalin.ktx.setOnSafeClickListener
import unnamed.ChatMatchMemberBinding
import unnamed.ImageLoader
import unnamed.ViewUtils
import unnamed.avatarUri

public class ChatMatchMemberView : RelativeLayout {
  public val binding: ChatMatchMemberBinding =
      ChatMatchMemberBinding.inflate(LayoutInflater.from(context), this, true)

  public constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

  /** 绑定匹配对象的头像、标签和话题 */
  public fun bindData(member: Member?, tags: List<MemberTag>?, topic: String?) {
    ImageLoader.load(binding.avatar, avatarUri(member))
    binding.topLayout.setOnSafeClickListener {
      if (member != null) {
        context.openMemberDetail(member)
      }
    }
    // A null topic keeps whatever text the view already shows instead of clearing it.
    if (topic != null) {
      binding.topic.text = topic
    }
    binding.tagView.clearTags()
    binding.tagView.setTagData(tags)
    // Only a non-null empty list hides the tag view and gives the topic a 5dp margin; a null list
    // keeps the tag view visible. The margin is converted with the system display metrics, so at
    // density 2.0 the 5dp margin becomes 10px.
    if (tags != null && tags.isEmpty()) {
      binding.tagView.visibility = View.GONE
      ViewUtils.setTopicMargin(
          binding.topic,
          TypedValue.applyDimension(
                  TypedValue.COMPLEX_UNIT_DIP, 5f, Resources.getSystem().displayMetrics)
              .toInt())
    } else {
      binding.tagView.visibility = View.VISIBLE
    }
  }
}
