/*
 * Shows who liked a post. A row of up to eight round avatars each open that member's detail page.
 * A like-count label opens the full liked-member list in InteractiveContentActivity. setData hides
 * the view when the list is null or empty and then runs both update methods, which can also be
 * called separately.
 */
package com.live.voicebar.ui.feed.view

import com.live.voicebar.widget.glide.loadAvatar
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.live.voicebar.api.entity.Member
import com.live.voicebar.api.entity.Post
import com.live.voicebar.ui.auth.TokenStore
import com.live.voicebar.ui.member.InteractiveContentActivity
import com.live.voicebar.ui.member.openMemberDetail
import com.live.voicebar.widget.image.AvatarView
import com.mitalin.ktx.setOnSafeClickListener
import unnamed.ContextUtils
import unnamed.IntentFallback
import unnamed.MemberUtils
import unnamed.StatTracker
import unnamed.ViewPostDetailLikedMemberBinding
import unnamed.loadImage

class PostDetailLikedMemberView : RelativeLayout {
    private val binding = ViewPostDetailLikedMemberBinding.inflate(LayoutInflater.from(context), this, true)


    /**
     * Only the constructor that takes attributes exists, so this view is meant to be inflated from
     * a layout file.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    fun setData(data: Post, list: List<Member>?) {
        visibility =
            if (list == null || list.isEmpty()) View.GONE else View.VISIBLE
        // An empty list still runs both updates, so the row is cleared and the label is set even
        // while the view is hidden.
        updateMemberList(list)
        updateGo(data)
    }

    fun updateGo(data: Post) {
        binding.likeCountText.text = "${data.likeCount} 点赞"
        // The handler captures this call's post and sends it as an extra, together with the
        // current member from TokenStore and a fixed title string.
        binding.goToLikedAll.setOnSafeClickListener {
            val mContext = context
            val intent = Intent(mContext, InteractiveContentActivity::class.java)

            intent.putExtra(
                "__intent_extra",
                "帖子点赞列表"
            )

            intent.putExtra("__intent_data", TokenStore.getMember())
            intent.putExtra("__key_post_info", data)

            val activity = ContextUtils.findActivity(mContext)
            // When the context is not inside an activity, IntentFallback adjusts the intent before
            // it is started.
            if (activity == null) {
                IntentFallback.applyTo(intent)
            }
            StatTracker.putTrackerExtras(
                intent,
                mContext,
                InteractiveContentActivity::class.java
            )


            if (activity != null) {
                mContext.startActivity(intent, null)
            } else {
                mContext.startActivity(intent, null)
            }


        }
    }

    fun updateMemberList(list: List<Member>?) {
        // Existing avatars are removed first so that repeated calls do not stack extra rows.
        binding.memberContainer.removeAllViews()

        list?.forEachIndexed { index, item ->
            val member = item
            val mContext = context
            val circleView = AvatarView(mContext)
            
            // 计算 SizeWidth 为 24dp（转换成像素）
            val circleSizeWidthInDp = 24f
            // Sizes use the system display metrics: at density 2.0, 24dp becomes 48px and the 10dp
            // gap becomes 20px.
            val circleSizeWidthInPx = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                circleSizeWidthInDp,
                Resources.getSystem().displayMetrics
            ).toInt()

            // 计算 SizeHeight 为 24dp（转换成像素）
            val circleSizeHeightInDp = 24f
            val circleSizeHeightInPx = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                circleSizeHeightInDp,
                Resources.getSystem().displayMetrics
            ).toInt()
            

            val layoutParams = LinearLayout.LayoutParams(circleSizeWidthInPx, circleSizeHeightInPx)
            // 计算 marginStart 为 10dp（转换成像素）
            val marginStartInDp = 10f
            val marginStartInPx = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                marginStartInDp,
                Resources.getSystem().displayMetrics
            ).toInt()

            // Only avatars after the first get the left gap, so the row starts flush.
            if (index > 0) layoutParams.leftMargin = marginStartInPx

            // Only indexes 0 to 7 are added, so at most eight avatars show however long the list
            // is.
            if (index < 8) {
                
                binding.memberContainer.addView(circleView, layoutParams)
                circleView.loadAvatar(MemberUtils.avatarOf(member))
                circleView.avatarShape = AvatarView.CircleShape() 
                circleView.setOnSafeClickListener {
                    mContext.openMemberDetail(member)
                }
            }
        }
    }

}
