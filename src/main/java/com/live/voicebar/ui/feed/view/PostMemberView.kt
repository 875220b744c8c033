/*
 * Shows a post's author as an avatar plus a name, and opens that member's detail screen when
 * either is tapped. setData is called once per post and hides the view when the post or its member
 * is null.
 */
package com.live.voicebar.ui.feed.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.live.voicebar.api.entity.Member
import com.live.voicebar.api.entity.Post
import com.live.voicebar.ui.member.openMemberDetail
import com.live.voicebar.widget.glide.loadAvatar
import unnamed.BaseFeedView
import unnamed.PostMemberBinding
import unnamed.avatarUri

class PostMemberView : BaseFeedView {
    val binding: PostMemberBinding

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        binding = PostMemberBinding.inflate(LayoutInflater.from(context), this, true)
    }

    fun setData(post: Post?) {
        val member = post?.member
        if (member == null) {
            visibility = GONE
            return
        } else {
            visibility = VISIBLE
        }

        binding.avatar.loadAvatar(
            uri = member.avatarUri()
        )

        binding.name.text = member.name

        // Avatar and name share one handler, and each setData call replaces the earlier listeners
        // with ones bound to the current member.
        listOf(binding.avatar, binding.name).forEach {
            it.setOnClickListener { view ->
                onMemberClick(member, this, view)
            }
        }

        // Setting a listener makes the card clickable, so taps on it are consumed here instead of
        // reaching the parent.
        binding.card.setOnClickListener {
            // no-op
        }
    }


    companion object {
        private fun onMemberClick(memberId: Member, memberView: PostMemberView, view: View?) {
            val context = memberView.context
            context.openMemberDetail(memberId)
        }
    }
}
