/*
 * A compound view that shows a Post's share, review and like counts and handles taps on them.
 * setPost binds the counts and installs the click listeners. A like tap logs a stat event. When
 * logged in, it toggles the like in the activity's lifecycleScope; otherwise it first goes through
 * login. toggleLike updates the Post in place before the request, rolls it back through a failure
 * callback, then broadcasts a PostRefreshEvent and rebinds. A share tap shows a progress HUD and a
 * share sheet, and closing the sheet dismisses the HUD and fires the update callback.
 */
package com.live.voicebar.ui.feed.view

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.framework.channel.sendEvent
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.norlavio.mojito.R
import com.live.voicebar.api.entity.Post
import com.live.voicebar.app.AuthAction
import com.live.voicebar.ktx.showErrorToast
import com.live.voicebar.ui.auth.OneKeyLoginActivity
import com.live.voicebar.ui.auth.TokenStore
import com.live.voicebar.ui.share.PostShareSheet
import com.live.voicebar.ui.tabs.home.model.PostReviewRepository
import com.live.voicebar.uikit.view.BiTeaLinearLayout
import com.live.voicebar.widget.SDProgressHUD
import com.live.voicebar.widget.progress.ProgressHUB
import com.mitalin.ktx.setOnSafeClickListener
import kotlinx.coroutines.launch
import unnamed.IntentActionHelper
import unnamed.StatTracker
import unnamed.AuthChecker
import unnamed.HomeFeedPostOperatioBinding
import unnamed.NumberFormatter
import unnamed.PostRefreshEvent
import unnamed.getActivity

class PostOperatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : BiTeaLinearLayout(context, attrs, defStyleAttr) {

    // setPost 传入的回调
    private var updateCallback: (() -> Unit)? = null

    /**
     * The binding is inflated and attached to this view on first access, so any call that touches
     * binding builds the layout.
     */
    private val bindingLazy = lazy {
        HomeFeedPostOperatioBinding
            .inflate(LayoutInflater.from(context), this, true)
    }
    internal val binding
        get() = bindingLazy.value

    private val repositoryLazy = lazy {
        PostReviewRepository()
    }
    private val repository
        get() = repositoryLazy.value


    /**
     * 取消喜欢post
     *
     * @param item 对象实例
     * @param failedCall 失败回调
     */
    internal suspend fun cancelLikePost(item: Post, failedCall: () -> Unit) {
        // On any exception, the error is printed, a toast is shown only for APIException, and
        // failedCall runs so the caller can undo its optimistic change.
        try {
            repository.emotionPostCancelLike(item.id)
        } catch (e: Exception) {
            e.printStackTrace()
            if (e is com.live.voicebar.api.exception.APIException) {
                e.showErrorToast()
            }
            failedCall()
        }
    }

    /**
     * post点赞
     *
     * @param item 对象实例
     * @param failedCall 失败回调
     */
    internal suspend fun likePost(item: Post, failedCall: () -> Unit) {
        try {
            repository.emotionPostLike(item.id)
        } catch (e: Exception) {
            e.printStackTrace()
            if (e is com.live.voicebar.api.exception.APIException) {
                e.showErrorToast()
            }
            failedCall()
        }
    }

    /**
     * Each call replaces the stored callback and reinstalls every click listener, so a recycled
     * view only acts on the latest post.
     */
    fun setPost(post: Post, updateCallback: (() -> Unit)?) {
        this.updateCallback = updateCallback

        // 分享数量
        binding.postShareCount.text = if (post.shareCount > 0) {
            NumberFormatter.formatCount(post.shareCount)
        } else {
            context.getString(R.string.post_action_share)
        }
        binding.postReviewCount.text = if (post.reviewCount > 0) {
            NumberFormatter.formatCount(post.reviewCount)
        } else {
            context.getString(R.string.app_review)
        }
        bindLikeState(binding, post)

        // 点赞
        binding.postLikeLayout.setOnSafeClickListener { v ->
            val activity = context.getActivity() as? FragmentActivity ?: return@setOnSafeClickListener
            //打点
            val localTrackInfo = StatTracker.getStatPage(context)
            // The author id falls back to 0 when the post has no member.
            StatTracker.track("click", "post", "post",
                localTrackInfo.fromPage,
                localTrackInfo.curPage,
                mapOf(
                    "author" to (post.member?.memberId ?: 0L),
                    "pid" to post.id
                )
            )
            val isLogin = AuthChecker.shouldCheckProfile(AuthAction.Like, false)
            // Logged-in taps launch toggleLike in the activity's lifecycleScope, so the coroutine
            // ends with the activity rather than the view.
            if (TokenStore.isLoggedIn()) { //如果已登录
                if (isLogin) {
                    activity.lifecycleScope.launch {
                        toggleLike(v, post, binding)
                    }
                } else {
                    //发点赞post事件
                    activity.lifecycleScope.launch {
                        toggleLike(v, post, binding)
                    }
                }
            } else { //如果未登录
                //跳登录页
                val intent = Intent(activity, OneKeyLoginActivity::class.java)
                // The intent targets OneKeyLoginActivity explicitly, so its component class name
                // is set and can be loaded for the tracker extras.
                val componentName = intent.component
                val className = componentName?.className
                if (!className.isNullOrEmpty()) {
                    val clazz: Class<*> = Class.forName(className)
                    StatTracker.putTrackerExtras(intent, activity, clazz)
                }
                // After a successful login the like toggles as if the user had tapped while logged
                // in. On failure, any error is printed and toasted and the post is left unchanged.
                IntentActionHelper.doByLogin(activity, intent, { result ->
                    result.data
                    activity.lifecycleScope.launch {
                        toggleLike(v, post, binding)
                    }
                }, { loginResult ->
                    val exception = loginResult.error
                    exception?.let {
                        it.printStackTrace()
                        it.showErrorToast()
                    }
                })
            }

        }

        // 转发
        binding.postShareCountLayout.setOnSafeClickListener {
            val activity = context.getActivity() as? FragmentActivity ?: return@setOnSafeClickListener
            // The HUD stays up until the sheet's dismiss callback runs.
            SDProgressHUD.show(activity)
            val sheet = PostShareSheet.newInstance(post)
            sheet.setDismissCallback {
                ProgressHUB.dismiss(activity)
                // This is the setPost parameter, which shadows the field, so it is the callback
                // passed in this same call.
                updateCallback?.invoke()
            }
            sheet.show(activity.supportFragmentManager, PostShareSheet::class.simpleName)
            activity.lifecycleScope.launchWhenResumed(PostOperatorViewSetPostClosure1x2x1x2())
        }
    }

    /**
     * The view is disabled for the whole request so repeated taps can't stack toggles. The post is
     * changed before the request: likeStatus 1 with likeCount 5 becomes 0 and 4, and a failure
     * restores 1 and 5.
     */
    private suspend fun toggleLike(v: View, post: Post, binding: HomeFeedPostOperatioBinding) {
        v.isEnabled = false
        if (post.likeStatus == 1) {
            post.likeStatus = 0
            post.likeCount -= 1
            cancelLikePost(post) {
                post.likeStatus = 1
                post.likeCount += 1
                bindLikeState(this@PostOperatorView.binding, post)
            }
        } else {
            post.likeStatus = 1
            post.likeCount += 1
            likePost(post) {
                post.likeStatus = 0
                post.likeCount -= 1
                bindLikeState(this@PostOperatorView.binding, post)
            }
        }
        // Both lines run only after the request returns, success or failure, so after a rollback
        // the event carries the restored values.
        PostRefreshEvent(post).sendEvent()
        bindLikeState(binding, post)
        // The view is re-enabled on both the success and the failure path, because failures are
        // caught inside the request helpers.
        v.isEnabled = true
    }

    /**
     * A likeCount of 0 shows the like label, and the icon is selected only when likeStatus is
     * exactly 1.
     */
    internal fun bindLikeState(binding: HomeFeedPostOperatioBinding, post: Post) {
        binding.postLikeCount.text = if (post.likeCount > 0) {
            NumberFormatter.formatCount(post.likeCount)
        } else {
            context.getString(R.string.post_action_like)
        }
        binding.postLikeIcon.isSelected = post.likeStatus == 1
    }

    fun setReviewClickCallBack(callBack: () -> Unit) {
        // Each call replaces the previous review click listener.
        binding.postReviewCountLayout.setOnSafeClickListener(PostOperatorViewSetReviewClickCallBackClosure(callBack))
    }

}
