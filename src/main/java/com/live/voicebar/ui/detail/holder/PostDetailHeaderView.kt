/*
 * Header that shows a post's author avatar, name, post time and a follow button. setHeaderDate
 * stores the member and hides the whole view when there is none. It also wires the header and
 * avatar clicks and sets up the follow button. A logged-out tap first starts the login screen for
 * a result and retries the follow on success. doMemberFollow toggles the follow status through
 * AccountRepository in a coroutine. It then updates the member's fields and the button, and posts
 * a FollowChangedEvent.
 */
package com.live.voicebar.ui.detail.holder

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.framework.channel.post
import com.norlavio.mojito.R
import com.live.voicebar.api.entity.Member
import com.live.voicebar.app.AuthAction
import com.live.voicebar.event.FollowChangedEvent
import com.live.voicebar.ktx.showErrorToast
import com.live.voicebar.ui.auth.OneKeyLoginActivity
import com.live.voicebar.ui.auth.TokenStore
import com.live.voicebar.ui.member.model.AccountRepository
import com.live.voicebar.ui.member.openMemberDetail
import com.mitalin.ktx.setOnSafeClickListener
import unnamed.AppScopes
import unnamed.AuthChecker
import unnamed.ContextUtils
import unnamed.CoroutineLauncher
import unnamed.IntentActionHelper
import unnamed.IntentTargetHelper
import unnamed.MemberUtils
import unnamed.PostDetailHeaderBinding
import unnamed.TimeFormatter
import unnamed.markHandled

class PostDetailHeaderView : ConstraintLayout {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
            this(context, attrs, defStyleAttr, 0)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int,
    ) : super(context, attrs, defStyleAttr, defStyleRes)

    /**
     * Inflated and attached to this view on first access, which is the first setHeaderDate call
     * with a member.
     */
    private val binding: PostDetailHeaderBinding by lazy {
        PostDetailHeaderBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * Created on the first follow or unfollow request.
     */
    internal val repository by lazy {
        AccountRepository()
    }

    var member: Member? = null
    /**
     * id is a time in seconds, turned into milliseconds below. For example, 1,700,000,000 becomes
     * 1,700,000,000,000 before formatting.
     */
    fun setHeaderDate(id: Long, member0: Member?) {
        this.member = member0
        if (member0 == null) {
            this.visibility = View.GONE
            return
        } else {
            this.visibility = View.VISIBLE
        }
        binding.apply {
            // Both the whole header and the avatar open the same member page.
            root.setOnSafeClickListener {
                context.openMemberDetail(member0)
            }
            avatar.setAvatarUri(member0)
            avatar.refresh()
            avatar.setOnAvatarClick(member0.memberId) {
                context.openMemberDetail(member0)
            }
            tvNameWrap.setMember(member0)
            dateText.text = TimeFormatter.formatTime(context, id * 1000L)

            postHeaderFollow.apply {
                // The follow button is hidden on the viewer's own posts.
                if (TokenStore.getMemberUid() == member0.memberId) {
                    visibility = View.GONE
                } else {
                    visibility = View.VISIBLE
                    setOnSafeClickListener {
                        // Launching login needs an AppCompatActivity. If none is found, the tap
                        // does nothing.
                        val safeContext = ContextUtils.findAppCompatActivity(context) ?: return@setOnSafeClickListener
                        AuthChecker.shouldCheckProfile(AuthAction.Follow, false)
                        if (TokenStore.isLoggedIn()) {
                            doMemberFollow(member0)
                        } else {
                            val intent = Intent(safeContext, OneKeyLoginActivity::class.java)
                            val className = intent.component?.className
                            // The explicit component set above always names the login activity, so
                            // this step runs for that class.
                            if (!className.isNullOrEmpty()) {
                                val targetClass = Class.forName(className)
                                IntentTargetHelper.prepare(intent, safeContext, targetClass)
                            }
                            IntentActionHelper.startForResult(
                                safeContext,
                                intent, {
                                    // After a successful login result, the result is marked
                                    // handled and the follow is attempted for the same member.
                                    it.markHandled()
                                    doMemberFollow(member0)
                                },
                                {
                                    // On failure, the error is printed and shown as a toast. A
                                    // null error does nothing.
                                    it.error?.let { ex ->
                                        ex.printStackTrace()
                                        ex.showErrorToast()
                                    }
                                }
                            )
                        }
                    }
                    // Sets the button's initial state from the member as bound.
                    updateFollowState(member0)
                }
            }
        }
    }

    /**
     * Followed members get a hidden, unselected button with the followed text. Others get a
     * visible, selected button with the follow text.
     */
    internal fun updateFollowState(member: Member) {
        binding.postHeaderFollow.apply {
            val isFollowed = MemberUtils.isFollowed(member)
            isSelected = !isFollowed
            text = context.getString(if (isFollowed) R.string.topic_followed else R.string.app_atts)
            visibility = if (isFollowed) View.GONE else View.VISIBLE

        }
    }

    internal fun doMemberFollow(member0: Member) {
        // Chooses unfollow or follow from the member's current status, so repeated taps alternate.
        CoroutineLauncher.launch(AppScopes.appScope()) {
            runCatching {
                if (MemberUtils.isFollowed(member0)) {
                    val isSuccess = repository.unfollowUser(member0.memberId)
                    if (isSuccess) {
                        member0.followStatus = 0
                        // The fan count is clamped at zero, so a count of 0 stays 0 after an
                        // unfollow.
                        member0.fansCount = (member0.fansCount - 1).coerceAtLeast(0)
                        updateFollowState(member0)
                    }
                } else {
                    val isSuccess = repository.followUser(member0.memberId)
                    if (isSuccess) {
                        member0.followStatus = 1
                        member0.fansCount = (member0.fansCount + 1).coerceAtLeast(0)
                        updateFollowState(member0)
                    }
                }
                // The event is posted even when the request returned false. It then carries the
                // unchanged status.
                FollowChangedEvent(MemberUtils.isFollowed(member0), member0.memberId).post()
            }.onFailure {
                it.printStackTrace()
                it.showErrorToast()
            }
        }
    }
}
