/*
 * A feed row header for one post that shows the author's avatar, name and post time, plus one set
 * of controls chosen by the header type: a more-actions button, a follow button, a close icon, or
 * none. setHeadType and setTopicAndRemoveFlag only store values, and setHeaderDate reads them, so
 * they must be called before it. setHeaderDate also keeps the member and jump flag that
 * forceStopAvatarAnima and updateIsInRoom reuse later. The follow button goes through login when
 * needed, then toggles the follow state in the app coroutine scope, changes the Member in place
 * and broadcasts a FollowChangedEvent.
 */
package com.live.voicebar.ui.feed.view

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.framework.channel.sendEvent
import androidx.recyclerview.flow.adapter.FlowAdapter
import com.norlavio.mojito.R
import com.live.voicebar.api.entity.Member
import com.live.voicebar.api.entity.Post
import com.live.voicebar.app.AuthAction
import com.live.voicebar.event.FollowChangedEvent
import com.live.voicebar.ktx.showErrorToast
import com.live.voicebar.ui.auth.OneKeyLoginActivity
import com.live.voicebar.ui.auth.TokenStore
import com.live.voicebar.ui.member.model.AccountRepository
import com.live.voicebar.ui.member.openMemberDetail
import com.live.voicebar.ui.share.ShareSheet
import com.mitalin.ktx.setOnSafeClickListener
import kotlin.math.max
import kotlinx.coroutines.launch
import unnamed.AppScopes
import unnamed.AuthChecker
import unnamed.BaseFeedView
import unnamed.ContextUtils
import unnamed.IntentActionHelper
import unnamed.MemberUtils
import unnamed.PostActionHelper
import unnamed.PostHelper
import unnamed.PostHeaderBinding
import unnamed.StatTracker
import unnamed.TimeFormatter

class PostHeaderView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseFeedView(context, attrs, defStyleAttr) {
    /**
     * Inflated on first access and attached to this view, so the first method that touches binding
     * builds the layout.
     */
    private val binding by lazy {
        PostHeaderBinding.inflate(LayoutInflater.from(this.context), this, true)
    }
    private val repository by lazy { AccountRepository() }
    private var currentMember: Member? = null
    private var supportJumpToMemberDetail = false
    private var headType = HeaderType.NORMAL
    /**
     * Nullable; showPostActions gets false when this is null.
     */
    private var topicAndRemoveFlag: Boolean? = false
    /**
     * Recomputed on every setHeaderDate, so showTopIcon reflects the post bound last and should be
     * called after binding.
     */
    private var pinned = false

    /** Shows the pinned mark when the bound post is pinned (or the list forces it). */
    fun showTopIcon() {
        binding.postHeaderTop.isVisible = pinned
    }

    fun hideTopIcon() {
        binding.postHeaderTop.isGone = true
    }

    /**
     * Does nothing until setHeaderDate has stored a member; the callback it passes opens the
     * member page only if jumping is allowed.
     */
    fun forceStopAvatarAnima() {
        currentMember?.let {
            binding.postHeaderAvatar?.forceStopAvatarAnima {
                if (supportJumpToMemberDetail) {
                    context.openMemberDetail(it)
                }
            }
        }
    }

    fun setHeaderDate(
        adapter: FlowAdapter?, member: Member?, data: Post, supportJumpToMemberDetail: Boolean = true,
        removeWhenCancelRecommend: Boolean = true, flag: Boolean = false
    ) {
        currentMember = member
        this.supportJumpToMemberDetail = supportJumpToMemberDetail
        // The caller's flag wins over the post, e.g. flag=false with a pinned post still gives
        // true.
        pinned = flag || PostHelper.isPinned(data)
        // Returning here skips all header-type layout, and currentMember has already been cleared
        // to null for later calls.
        if (member == null) {
            visibility = GONE
            return
        } else {
            visibility = VISIBLE
        }
        val binding = binding
        // The click lambdas below capture this copy, so each bind installs listeners that use that
        // bind's setting.
        val supportJump = supportJumpToMemberDetail
        binding.postHeaderAvatar?.setAvatarUri(member)
        binding.postHeaderAvatar?.showLivingFlagM()
        binding.postHeaderAvatar?.updateInLiveRooms(member.memberId) {
            if (supportJump) {
                context.openMemberDetail(member)
            }
        }
        binding.tvNameWrap?.setMember(member)
        // ct is multiplied by 1000 before being passed to the formatter.
        binding.postHeaderTime.text = TimeFormatter.format(context, data.ct * 1000)

        listOf(binding.postHeaderAvatar, binding.postHeaderUserInfo).forEach { view ->
            view?.setOnSafeClickListener {
                if (supportJump) {
                    context.openMemberDetail(member)
                }
            }
        }
        // Hidden by default; of the header types, only INVALID turns the close icon back on.
        binding.close.isVisible = false
        // OTHER hides every control, INVALID shows only close, FOLLOW shows only follow, and any
        // other type, including NORMAL, shows only the more button.
        when (headType) {
            HeaderType.OTHER -> {
                binding.postHeaderFavorLayout.isGone = true
                binding.postHeaderFollow.isGone = true
                binding.postHeaderMore.isGone = true
                binding.close.isGone = true
            }

            HeaderType.INVALID -> {
                binding.postHeaderMore.isGone = true
                binding.postHeaderFavorLayout.isGone = true
                binding.postHeaderFollow.isGone = true
                binding.close.isVisible = true
            }

            HeaderType.FOLLOW -> {
                binding.postHeaderMore.isGone = true
                binding.postHeaderFavorLayout.isGone = true
                binding.postHeaderFollow.isVisible = true
                binding.close.isGone = true
                showFollowUser(data)
                // Refreshes follow text and visibility a second time, 200 ms after showFollowUser
                // has already set them.
                binding.postHeaderFollow.postDelayed({ updateFollowState(member) }, 200)
            }

            else -> {
                binding.postHeaderMore.isVisible = true
                binding.postHeaderFavorLayout.isGone = true
                binding.postHeaderFollow.isGone = true
                // Set again on every bind so that a recycled row opens actions for the post bound
                // last, not an earlier one.
                binding.postHeaderMore.setOnSafeClickListener {
                    ContextUtils.findActivity(context)?.let { activity ->
                        PostActionHelper.showPostActions(
                            activity,
                            data,
                            removeWhenCancelRecommend,
                            true,
                            object : ShareSheet.ShareSheetListener {
                                override fun onItemSelected(position: Long) {}
                                override fun onShieldChanged(isShield: Boolean) {
                                    // Drops the post from the list once it is shielded; with a
                                    // null adapter nothing is removed.
                                    if (isShield) adapter?.removeItem(data)
                                }

                                override fun onPostUpdated(post: Post) {}
                            },
                            data.topics?.firstOrNull(),
                            topicAndRemoveFlag ?: false
                        )
                    }
                }
            }

        }
    }

    /**
     * Works from data.member instead of setHeaderDate's member, and hides the button when that
     * member is the logged-in account.
     */
    fun showFollowUser(data: Post?) {
        data ?: return
        val member = data.member ?: return
        if (TokenStore.currentMemberUid == member.memberId) {
            binding.postHeaderFollow.isGone = true
        } else {
            binding.postHeaderFollow.isVisible = true
            binding.postHeaderFollow.setOnSafeClickListener {
                val statPage = StatTracker.getStatPage(context)
                val map = mutableMapOf<String, Any>()
                // The author id falls back to 0 when the post has no member.
                map["author"] = data.member?.memberId ?: 0L
                map["pid"] = data.id
                StatTracker.track(
                    "click",
                    "post",
                    "post",
                    statPage.fromPage,
                    statPage.curPage,
                    map
                )
                ContextUtils.findActivity(context)?.apply {
                    val needCheckProfile =
                        AuthChecker.shouldCheckProfile(AuthAction.Follow, false)
                    // A logged-in user follows at once; otherwise the login screen opens and the
                    // follow runs from its result callback.
                    if (TokenStore.isLoggedIn()) {
                        doMemberFollowAPI(member)
                    } else {
                        // Not logged in: open the login page first, follow once it returns
                        val intent = Intent(this, OneKeyLoginActivity::class.java)
                        // Tracker extras are attached only when the intent names a component class
                        // to load.
                        val className = intent.component?.className
                        if (!className.isNullOrEmpty()) {
                            val targetClass = Class.forName(className)
                            StatTracker.putTrackerExtras(intent, this, targetClass)
                        }
                        IntentActionHelper.startActionDefault(this, intent,
                            { result ->
                                result.consume()
                                needCheckProfile
                                doMemberFollowAPI(member)
                            }, PostHeaderViewShowFollowUserInvokeInlinedDoByLoginDefaultClosure1x1x2())
                    }
                }
            }
            // Sets the starting text and visibility without waiting for a click.
            updateFollowState(member)
        }
    }


    /**
     * Text switches between the followed and follow strings. The button shows only when the member
     * is not followed and TokenStore.isMember is not true for it, so a successful follow hides it.
     */
    private fun updateFollowState(member: Member?) {
        binding.postHeaderFollow.apply {
            val followed = MemberUtils.isFollowed(member)
            text = context.getString(
                if (followed) {
                    R.string.topic_followed
                } else {
                    R.string.app_atts
                }
            )
            isVisible = followed.not() && member?.let(TokenStore::isMember) != true
        }
    }

    /**
     * Toggles the state: a followed member is unfollowed, otherwise followed. The Member object is
     * changed only when the repository returns true.
     */
    private fun doMemberFollowAPI(member: Member) {
        AppScopes.appScope().launch {
            try {
                if (MemberUtils.isFollowed(member)) {
                    if (repository.userFollowCancel(member.memberId)) {
                        member.followStatus = 0
                        // Clamped at zero, e.g. fansCount 0 after an unfollow stays 0 instead of
                        // -1.
                        member.fansCount = max(member.fansCount - 1, 0L)
                        updateFollowState(member)
                    }
                } else {
                    if (repository.userFollow(member.memberId)) {
                        member.followStatus = 1
                        member.fansCount = max(member.fansCount + 1, 0L)
                        updateFollowState(member)
                    }
                }
                // Sent even when the repository returned false, carrying whatever follow state the
                // member has now.
                FollowChangedEvent(
                    MemberUtils.isFollowed(member),
                    member.memberId
                ).sendEvent()
            } catch (t: Throwable) {
                t.printStackTrace()
                t.showErrorToast()
            }
        }
    }

    /**
     * Refreshes the avatar's live-room state for the stored member; does nothing before a member
     * is bound.
     */
    fun updateIsInRoom() {
        currentMember?.let {
            binding.postHeaderAvatar?.updateInLiveRooms(it.memberId) {
                if (supportJumpToMemberDetail) {
                    context.openMemberDetail(it)
                }
            }
        }
    }

    fun setCloseIconClickListener(onClick: (View) -> Unit) {
        binding.close.setOnSafeClickListener(onClick)
    }

    /**
     * Stored only; takes effect on the next setHeaderDate.
     */
    fun setHeadType(headerType: HeaderType) {
        headType = headerType
    }

    fun setTopicAndRemoveFlag(canRemove: Boolean?) {
        topicAndRemoveFlag = canRemove
    }
}
