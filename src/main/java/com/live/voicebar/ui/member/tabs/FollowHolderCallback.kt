/*
 * Handles taps on each follow row's button. When signed in, a selected button goes straight to
 * memberAttChanged, and an unselected one goes to the fragment's cancel-follow dialog. When signed
 * out, the one-key login screen opens for a result, and a successful login replays the same
 * choice. Both paths hand over one callback that redraws the button from the member's new follow
 * state.
 */
package com.live.voicebar.ui.member.tabs

import android.content.Intent
import androidx.recyclerview.flow.adapter.FlowAdapter
import com.live.voicebar.app.AuthAction
import com.live.voicebar.ui.auth.OneKeyLoginActivity
import com.live.voicebar.ui.auth.TokenStore
import com.live.voicebar.ui.member.holder.FollowMemberViewHolder
import unnamed.checkAuth
import unnamed.putTrackerExtras
import unnamed.IntentActionHelper
import unnamed.IntentResult
import unnamed.isFollowed
import android.view.View
import com.live.voicebar.api.entity.Member

class FollowHolderCallback(
    private val fragment: AttrContentFragment
    ) : FlowAdapter.HolderCallback<FollowMemberViewHolder>() {

    override fun onHolderBindData(holder: FollowMemberViewHolder) {
        holder.bindFollowListener { it, m ->
            val token = checkAuth(auth = AuthAction.Login, destroySavedState = false)
            // checkAuth has already run on this tap before the login state is read here.
            if (TokenStore.isLoggedIn()) {
                // Both branches are the same; an unselected view is handled on its own
                val body = if (token) {
                    if (it.isSelected) memberAttChangedCallback(holder) else {
                        fragment.showCancelFollowDialog(m, showCancelDialogCallback(holder))
                        // Returning here skips memberAttChanged; only the dialog receives the
                        // button-update callback.
                        return@bindFollowListener
                    }
                } else {
                    if (it.isSelected) memberAttChangedCallback(holder) else {
                        fragment.showCancelFollowDialog(m, showCancelDialogCallback(holder))
                        return@bindFollowListener
                    }
                }
                fragment.memberAttChanged(m, body)
            } else {
                val jumpIntent = Intent(fragment.context, OneKeyLoginActivity::class.java).apply {
                    // The component is OneKeyLoginActivity, so its class name is resolved back to
                    // a Class for the tracker extras; an empty name leaves the extras off.
                    val jumpCls = component?.className?.takeIf {
                        it.isNotEmpty()
                    }?.run {
                        Class.forName(this)
                    }
                    if (jumpCls != null) putTrackerExtras(this@FollowHolderCallback.fragment, jumpCls)
                }

                // The view, member and holder are captured now, so the replay after login reads
                // the button's selected state at that later time.
                IntentActionHelper.startForResult(
                    fragment,
                    jumpIntent,
                    loginSuccessCallback(token, fragment, it, fragment, m, holder),
                    loginCancelCallback()
                )
            }
        }
    }

    /** After a follow change: the row's button shows the member's new state. */
    private fun memberAttChangedCallback(holder: FollowMemberViewHolder): (Member) -> Unit =
        { holder.updateFollowButton(it.isFollowed()) }

    /**
     * The dialog path reuses the same button update as a direct follow change.
     */
    private fun showCancelDialogCallback(holder: FollowMemberViewHolder): (Member) -> Unit =
        memberAttChangedCallback(holder)

    /** After login, the tap is handled as if it had come from a signed-in member. */
    private fun loginSuccessCallback(
        token: Boolean, host: AttrContentFragment, view: View, fragment: AttrContentFragment,
        m: Member, holder: FollowMemberViewHolder,
    ): (IntentResult) -> Unit = {
        if (view.isSelected) fragment.memberAttChanged(m, memberAttChangedCallback(holder))
        else host.showCancelFollowDialog(m, showCancelDialogCallback(holder))
    }

    /**
     * On a cancelled login the tap is dropped and the button stays as it was.
     */
    private fun loginCancelCallback(): (IntentResult) -> Unit = {}
}
