/*
 * Shows another member's profile header (avatar, name, id, age with gender icon, follow, fan and
 * gift counts, background, tags and pet level) and routes taps to list, gift-wall, browser and
 * media screens. bindMember stores the member and host activity, updateMemberUI fills the views,
 * and initAction attaches click handlers that read the stored fields only when tapped. A member
 * whose id is above zero is shown in full; a null member or one with id zero or below falls back
 * to resetPlaceholders. Follow, fans and gift-wall taps do nothing until bindMember has supplied a
 * non-null host.
 */
package com.live.voicebar.ui.member.detailv2

import androidx.core.net.toUri
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Rect
import android.net.Uri
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.view.isVisible
import com.norlavio.mojito.R
import com.live.voicebar.BiTea
import com.live.voicebar.api.entity.LiveMemberInfo
import com.live.voicebar.api.entity.Media
import com.live.voicebar.api.entity.Member
import com.live.voicebar.ktx.showToastMessage
import com.live.voicebar.ui.auth.TokenStore
import com.live.voicebar.ui.media.MediaActivity
import com.live.voicebar.ui.media.image.FrodoImageLoader
import com.live.voicebar.ui.member.InteractiveContentActivity
import com.live.voicebar.ui.webview.BrowserActivity
import com.live.voicebar.widget.glide.loadImageSource
import com.mitalin.ktx.setOnSafeClickListener
import java.net.URLDecoder
import java.util.ArrayList
import unnamed.HostActivity
import unnamed.ImageLoader
import unnamed.MediaUri
import unnamed.MemberUtils
import unnamed.NumberFormatter
import unnamed.OtherMemberHeaderBinding
import unnamed.PetHelper
import unnamed.StatTracker
import unnamed.UriUtils
import unnamed.launchActivity
import unnamed.resetCount
import unnamed.statPage
import unnamed.stringColored

class OtherMemberHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
): RelativeLayout(context, attrs) {

    /**
     * Inflated with attachToParent true, so the header layout becomes this view's children as soon
     * as it is constructed.
     */
    private val binding: OtherMemberHeaderBinding = OtherMemberHeaderBinding
        .inflate(LayoutInflater.from(context), this, true)
    /**
     * Last member passed to bindMember; click handlers and showAvatarPreview read it at tap time,
     * so they act on whichever member is current then.
     */
    private var member: Member? = null
    /**
     * Host set by bindMember; follow, fans and gift-wall taps are ignored while it is null.
     */
    private var activity: Activity? = null
    /**
     * When true, the tag row is shown even if the member has no tags.
     */
    private var forceShowTags: Boolean = false

    /**
     * Called from bindMember after the views are filled; both list taps pass the stored member
     * with a different extra label to the same activity.
     */
    fun initAction() {
        binding.attView.setOnSafeClickListener {
            activity?.let { activity ->
                activity.launchActivity<InteractiveContentActivity> {
                    putExtra(
                        "__intent_extra",
                        "关注列表"
                    )
                    putExtra("__intent_data", member)
                }
            }
        }
        binding.fansView.setOnSafeClickListener {
            activity?.let { activity ->
                activity.launchActivity<InteractiveContentActivity> {
                    putExtra(
                        "__intent_extra",
                        "粉丝列表"
                    )
                    putExtra("__intent_data", member)
                }
            }
        }
        // The stat event is sent on every tap, even when no gift-wall url exists; the browser
        // opens only when the wall, its url and the host are all present.
        binding.giftView.setOnSafeClickListener {
            val statPage = context.statPage
            StatTracker.track(
                action = "click", location = "profile", target = "giftwall",
                from = statPage.fromPage, cur = statPage.curPage,
                params = hashMapOf("omid" to TokenStore.getCurrentMemberUid())
            )
            val giftWall = member?.memberGiftWall
            if (giftWall != null) {
                giftWall.url?.let {
                    activity?.let { activity ->
                        activity.launchActivity<BrowserActivity> {
                            // The stored url is percent-decoded as UTF-8 before it is handed to
                            // the browser.
                            putExtra("url", URLDecoder.decode(it, "utf-8"))
                        }
                    }
                }
            }
        }
    }

    /**
     * Reached through the avatar click callback set in updateMemberUI; nothing opens unless a
     * member is bound and MemberUtils.getImages returns a list.
     */
    fun showAvatarPreview() {
        member?.let { user ->
            MemberUtils.getImages(user)?.let { medias ->
                openBigImage(binding.avatar, medias)
            }
        }
    }

    /**
     * Only one source view exists, so media 0 gets the avatar's screen bounds and every later item
     * reuses them: an avatar at (40, 300) sized 200x200 gives Rect(40, 300, 240, 500) for all
     * items. The viewer then opens at index 0.
     */
    private fun openBigImage(view: View, list: List<Media>) {
        // Copied into an ArrayList because putParcelableArrayListExtra only accepts that type.
        val mediaList = ArrayList(list)
        val imageList = arrayListOf<Uri>()
        val views = listOf<View>(view)
        val rect: Rect = Rect()
        // Record the on-screen bounds of the source view; media without a view reuse the last bounds.
        for (i in mediaList.indices) {
            val media = mediaList[i]
            if (i < views.size) {
                val sourceView = views[i]
                val locations = IntArray(2)
                sourceView.getLocationOnScreen(locations)
                val x = locations[0]
                val y = locations[1]
                val bounds = Rect(x, y, x + sourceView.width, y + sourceView.height)
                media.drawCacheRect.set(bounds)
                rect.set(bounds)
            } else {
                media.drawCacheRect.set(rect)
            }
            // Every media item is passed to the viewer, but only non-empty uris are preloaded.
            val uri = MediaUri.toUri(media)
            if (UriUtils.isNotEmpty(uri)) {
                imageList.add(uri)
            }
        }
        context.launchActivity<MediaActivity> {
            putParcelableArrayListExtra("__intent_list", mediaList)
            putExtra("__intent_index", 0)
        }
        FrodoImageLoader.preloadImages(*imageList.toTypedArray())
    }

    /**
     * Used when no valid member is bound; the age text, level, pet image and tag row are left as
     * they were.
     */
    fun resetPlaceholders() {
        binding.avatar.setAvatarImageResId(R.drawable.ic_avatar_default_big)
        binding.memberInfoView.setMemberNameOnly("未登录")
        binding.idText.text = " "
        binding.rankText.text = " "
        binding.attNum.text = "0"
        binding.fansNum.text = "0"
        binding.giftNum.text = "0"
        binding.memberBackground.setImageResource(R.drawable.bg_member_detail_placeholder)
    }

    /**
     * Shows the stored member's fansCount as is, without the NumberFormatter step that
     * updateMemberUI applies.
     */
    fun updateFansNum() {
        binding.fansNum.text = "${member?.fansCount}"
    }

    @SuppressLint("SetTextI18n")
    fun updatePetInfo(liveInfo: LiveMemberInfo?) {
        // With no live info, the level, rank and pet views keep their previous content.
        if (null == liveInfo) {
            return
        }
        binding.levelText.text = "Lv.${liveInfo.expsRank}"
        binding.rankText.text = "${MemberUtils.getRankText(liveInfo)}"
        // The same expsRank shown as the level also selects the pet image.
        binding.petImg.loadImageSource(PetHelper.getPetImageUrl(liveInfo.expsRank).toUri())
        binding.petView.setOnSafeClickListener {
            context.launchActivity<BrowserActivity> {
                putExtra("url", PetHelper.getPetUrl())
            }
        }
    }

    /**
     * The fields are set before updateMemberUI, so forceShowTags takes effect on this bind, and
     * the click handlers are attached last.
     */
    fun bindMember(host: HostActivity?, member: Member?, forceShowTags: Boolean = false) {
        this.member = member
        this.activity = host
        this.forceShowTags = forceShowTags
        updateMemberUI(member)
        initAction()
    }

    fun setMemberPanelTopMargin(margin: Int) {
        val layoutParams = binding.memberPanel.layoutParams as ViewGroup.MarginLayoutParams
        // The top margin is the caller's margin plus 44dp and 10dp, using system display metrics:
        // a margin of 60px at density 3.0 gives 60 + 132 + 30 = 222px.
        layoutParams.topMargin = margin +
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44f, Resources.getSystem().displayMetrics).toInt() +
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, Resources.getSystem().displayMetrics).toInt()
        // Reassigning the params is what makes the new margin take effect.
        binding.memberPanel.layoutParams = layoutParams
    }

    fun updateMemberUI(member: Member?) {
        // The counts and name are cleared first, so a previous member's values do not remain while
        // new ones are applied.
        binding.attNum.resetCount()
        binding.fansNum.resetCount()
        binding.giftNum.resetCount()
        binding.memberInfoView.clearName()
        updatePetInfo(member?.liveMember)
        var ageRes: Int? = null
        binding.tagView.setTags(member?.tagList, forceShowTags)
        // The tag row is visible when the list is non-empty or tags are forced.
        if (!member?.tagList.isNullOrEmpty() || forceShowTags) {
            binding.tagView.setTags(member?.tagList, forceShowTags)
            binding.tagTitleWrap.isVisible = true
        } else {
            binding.tagTitleWrap.isVisible = false
        }

        // A null member or a null id counts as 0 and goes to the placeholder branch.
        if ((member?.memberId ?: 0L) > 0L) {
            member?.let { user ->
                binding.avatar.setAvatarUri(user)
                binding.avatar.showLivingFlagXl()
                binding.avatar.updateInLiveRoomsWithDeco(user.memberId, clickFunc = {
                    showAvatarPreview()
                })
                binding.memberInfoView.setMember(user)
                binding.idText.text = "${user.zyId}"
                binding.idText.setOnSafeClickListener {
                    // The copied text is the id with a leading space.
                    BiTea.copyToClipboard(" ${user.zyId}")
                    showToastMessage(R.string.zy_id_copyed.stringColored())
                }
                binding.ageText.text = "${user.age}"
                when {
                    MemberUtils.isMale(user) -> {
                        ageRes = R.drawable.ic_male_small
                    }
                    MemberUtils.isFemale(user) -> {
                        ageRes = R.drawable.ic_female_small
                    }
                }

                // With no recognised gender, the age text shows no left drawable.
                binding.ageText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                // A male or female user gets the matching icon on the left with 2dp padding.
                ageRes?.let { icon ->
                    binding.ageText.setCompoundDrawablesWithIntrinsicBounds(
                        icon, 0, 0, 0
                    )
                    binding.ageText.setCompoundDrawablePadding(
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, Resources.getSystem().displayMetrics).toInt()
                    )
                }
                // Visibility depends only on MemberUtils.isAgeHidden, not on whether a gender icon
                // was set.
                binding.ageText.isVisible = !MemberUtils.isAgeHidden(user)
                binding.attNum.text = "${NumberFormatter.format(user.followCount.toInt())}"
                binding.fansNum.text = "${NumberFormatter.format(user.fansCount.toInt())}"
                // Falls back to 0 when there is no gift wall or receive count.
                binding.giftNum.text = "${NumberFormatter.format(user.memberGiftWall?.receiveCount?.toInt() ?: 0)}"
                // The same placeholder drawable is passed for both the loading and the failure
                // image.
                ImageLoader.load(binding.memberBackground,
                    MemberUtils.getBackgroundUri(user),
                    R.drawable.bg_member_detail_placeholder,
                    R.drawable.bg_member_detail_placeholder,
                    100)
            }
        } else {
            resetPlaceholders()
        }
    }

    /**
     * Forwards the callback to the tag view, which runs it when its add-tag control is clicked.
     */
    fun setUpdateMemberTagCall(function: () -> Unit) {
        binding.tagView.setAddTagClickFun(function)
    }
}
