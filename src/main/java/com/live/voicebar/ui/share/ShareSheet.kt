/*
 * A bottom sheet that offers shield, delete, remove-from-topic, report and cancel actions for one
 * post. It reads the post, topic and a removal flag from its arguments and copies them into a
 * ShareSheetViewModel, whose ownership and topic checks decide which rows are shown. The shield
 * row either calls followPostAuthor or unfollowPostAuthor depending on hasMedia(). When the user
 * is logged out, it first runs the login screen through ResultLauncher and then repeats the same
 * branch in the result callback. Outcomes leave the sheet through ShareSheetListener callbacks and
 * posted events, and the sheet dismisses itself afterwards.
 */
package com.live.voicebar.ui.share

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.framework.channel.sendEvent
import androidx.lifecycle.lifecycleScope
import com.live.voicebar.ktx.extra
import com.norlavio.mojito.R
import com.live.voicebar.api.entity.Post
import com.live.voicebar.api.entity.Topic
import com.live.voicebar.app.AuthAction
import com.live.voicebar.ktx.showErrorToast
import com.live.voicebar.ktx.showToastMessage
import com.live.voicebar.ui.auth.OneKeyLoginActivity
import com.live.voicebar.ui.auth.TokenStore
import com.live.voicebar.ui.member.report.ReportH5Helper
import com.live.voicebar.widget.SDProgressHUD
import com.mitalin.ktx.setOnSafeClickListener
import kotlinx.coroutines.launch
import unnamed.AuthChecker
import unnamed.BaseSheetFragment
import unnamed.confirmShieldMember
import unnamed.IntentActionHelper
import unnamed.IgnorePostEvent
import unnamed.PostUnshieldedEvent
import unnamed.ResultLauncher
import unnamed.ShareSheetBinding
import unnamed.authorUid

@Keep
class ShareSheet : BaseSheetFragment() {
    /**
     * Inflated lazily from the fragment's own layoutInflater, so onCreateView returns this root
     * and never uses the inflater it is given.
     */
    private val binding: ShareSheetBinding by lazy {
        ShareSheetBinding.inflate(layoutInflater) }

    /**
     * Internal visibility lets other code in the module read the post straight from the sheet.
     */
    internal val post: Post? by extra("post")
    private val topic: Topic? by extra("topic")
    /**
     * Kept nullable and copied unchanged into viewModel.shareFlag.
     */
    private val isTopicOwnerCanRemove: Boolean? by extra("topic_remove_post_flag")

    internal val viewModel: ShareSheetViewModel by viewModels()
    /**
     * Set by the host; while it is null, every callback below is skipped through the safe calls.
     */
    var listener:ShareSheetListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Without a post the sheet dismisses, but the rest of this method still runs and wires
        // every row against the view model's current values.
        if (post != null) {
            viewModel.post = post
            viewModel.topic = topic
            viewModel.shareFlag = isTopicOwnerCanRemove
        } else {
            this.dismiss()
        }
        // Defaults to false when there are no arguments or no key. When true, the shield path
        // confirms and unfollows; when false, it only hands the author id to the listener.
        val needShieldMember = arguments?.getBoolean("shield_member") ?: false
        // The shield row is for other members' posts, as report is.
        binding.shieldLayout.isGone = viewModel.isPostOwner()
        // The same hasMedia() check chooses both this label and which branch the click takes, so
        // the text always matches the action.
        binding.shieldText.text = if (viewModel.hasMedia())
            getString(R.string.shield_sheet_cancel)
        else
            getString(R.string.profile_user_set_shield)
        binding.shieldLayout.setOnSafeClickListener {
            AuthChecker.shouldCheckProfile(AuthAction.Login, false)
            if (TokenStore.isLoggedIn()) {
                if (viewModel.hasMedia()) {
                    lifecycleScope.launch {
                        // On success the member's isShield is set to 0, the listener gets the
                        // updated post, and PostUnshieldedEvent is sent. dismiss() runs whether or
                        // not the call succeeded.
                        val success = viewModel.followPostAuthor()
                        if (success) {
                            showToastMessage(getString(R.string.shield_cancel_toast))
                            val post = viewModel.post
                            post?.member?.isShield = 0
                            post?.let {
                                listener?.onPostUpdated(it)
                                sendEvent(PostUnshieldedEvent(post.id, post))
                            }

                        }
                        dismiss()
                    }
                } else {
                    if (needShieldMember) {
                        // The coroutine is started only if the user confirms the dialog. On
                        // success it sets isShield to 1, sends IgnorePostEvent and reports
                        // onShieldChanged(true).
                        confirmShieldMember(requireActivity()) {
                            lifecycleScope.launch {
                                val success = viewModel.unfollowPostAuthor()
                                if (success) {
                                    showToastMessage(getString(R.string.profile_shield_toast))
                                    val post = viewModel.post
                                    post?.member?.isShield = 1
                                    post?.let {
                                        sendEvent(IgnorePostEvent(post))
                                        listener?.onShieldChanged(true)
                                    }
                                }
                                dismiss()
                            }
                        }
                    } else {
                        // Passes the author's id; no network call is made on this path.
                        listener?.onItemSelected(viewModel.post?.authorUid ?: 0L)
                        dismiss()
                    }
                }
            } else {
                // Not logged in: open the login screen and continue once it returns
                Intent(context, OneKeyLoginActivity::class.java).also {
                    // The intent's target class name is resolved with Class.forName and passed to
                    // IntentActionHelper, and only when that name is non-empty.
                    it.component?.className?.apply {
                        if (isNotEmpty()) IntentActionHelper.prepareIntent(it, this@ShareSheet, Class.forName(this)) }
                    // The first lambda is the success path and repeats the logged-in branches in
                    // the same order; the second lambda handles failure.
                    ResultLauncher.startForResult(this@ShareSheet, it, {
                        it.data
                        if (!viewModel.hasMedia()) {
                            if (needShieldMember) {
                                confirmShieldMember(requireActivity()) {
                                    lifecycleScope.launch {
                                        val success = viewModel.unfollowPostAuthor()
                                        if (success) {
                                            showToastMessage(getString(R.string.profile_shield_toast))
                                            val post = viewModel.post
                                            post?.member?.isShield = 1
                                            post?.let {
                                                sendEvent(IgnorePostEvent(post))
                                                listener?.onShieldChanged(true)
                                            }
                                        }
                                        dismiss()
                                    }
                                }
                            } else {
                                // Falls back to 0L when either the post or its authorUid is null,
                                // the same as on the logged-in path.
                                listener?.onItemSelected(viewModel.post?.authorUid ?: 0L)
                                dismiss()
                            }
                        } else {
                            lifecycleScope.launch {
                                val success = viewModel.followPostAuthor()
                                if (success) {
                                    showToastMessage(getString(R.string.shield_cancel_toast))
                                    val post = viewModel.post
                                    post?.member?.isShield = 0
                                    post?.let {
                                        listener?.onPostUpdated(it)
                                        sendEvent(PostUnshieldedEvent(post.id, post))
                                    }
                                }
                                dismiss()
                            }
                        }
                    }, {
                        // On failure the stack trace is printed and an error toast is shown only
                        // when an error is present. The sheet stays open.
                        val error = it.error
                        if (error != null) {
                            error.printStackTrace()
                            showErrorToast(error)
                        }
                    })
                }
            }
        }

        // Delete is shown only to the owner, and remove only to topic managers who are not the
        // owner, so the two rows are never visible together.
        binding.deleteLayout.isVisible = viewModel.isPostOwner()
        binding.deleteLayout.setOnSafeClickListener {
            // The progress HUD appears right away, while the closure is held back by
            // launchWhenResumed until the fragment is resumed.
            SDProgressHUD.show(requireActivity())
            lifecycleScope.launchWhenResumed(ShareSheetOnViewCreatedClosure2x2x1(this))
        }

        binding.removeLayout.isVisible = viewModel.canManageTopic() && !viewModel.isPostOwner()
        binding.removeLayout.setOnSafeClickListener {
            SDProgressHUD.show(requireActivity())
            lifecycleScope.launchWhenResumed(ShareSheetOnViewCreatedClosure2x3x1(this))
        }

        // Report is hidden for the post's owner, matching the shield row.
        binding.reportLayout.isGone = viewModel.isPostOwner()
        binding.reportLayout.setOnSafeClickListener {
            // Nothing happens without a post. dismissAllowingStateLoss lets the sheet close even
            // after its state has been saved.
            post?.let {
                ReportH5Helper.reportPost(it.id)
                this.dismissAllowingStateLoss()
            }
        }

        binding.cancelLayout.setOnSafeClickListener {
            this.dismissAllowingStateLoss()
        }
    }

    /**
     * In this sheet, onItemSelected receives the author's uid, onShieldChanged is only ever called
     * with true, and onPostUpdated follows a successful unshield.
     */
    interface ShareSheetListener {
        fun onItemSelected(id: Long)
        fun onShieldChanged(shielded: Boolean)
        fun onPostUpdated(post: Post)
    }
}
