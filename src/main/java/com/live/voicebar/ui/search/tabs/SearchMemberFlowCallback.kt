/*
 * Customizes the member rows in search results by highlighting the query inside each name and
 * handling taps on the follow button. On bind, the fragment's current searchKey is highlighted in
 * a themed color and the result replaces the tvName text. On a follow tap, a logged-in user gets
 * either a cancel-follow dialog or a follow request through memberAttChanged. A user who is not
 * logged in is sent to the login screen for a result.
 */
package com.live.voicebar.ui.search.tabs

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.flow.adapter.FlowAdapter
import com.norlavio.mojito.R
import com.live.voicebar.app.AuthAction
import com.live.voicebar.ui.auth.OneKeyLoginActivity
import com.live.voicebar.ui.auth.TokenStore
import com.live.voicebar.ui.member.holder.FollowMemberViewHolder
import unnamed.AuthChecker
import androidx.core.content.res.ResourcesCompat
import unnamed.IntentActionHelper
import unnamed.SearchHighlighter
import unnamed.StatTracker

class SearchMemberFlowCallback(
    private val fragment: SearchMemberFragment
) : FlowAdapter.HolderCallback<FollowMemberViewHolder>() {
    override fun onHolderBindData(holder: FollowMemberViewHolder) {
        super.onHolderBindData(holder)
        // searchKey is read at bind time, so rows bound after the query changes highlight the new
        // key.
        val name = SearchHighlighter.highlight(
            holder.data.name,
            fragment.searchKey.get(),
            ResourcesCompat.getColor(
                fragment.resources,
                R.color.CM_1,
                fragment.requireContext().theme
            )
        )
        holder.binding.tvNameWrap.setMember(holder.data)
        // The highlighted text is written after setMember, into the tvName view inside the
        // wrapper.
        holder.binding.tvNameWrap.findViewById<TextView>(R.id.tvName).text = name
    }

    override fun onHolderCreated(holder: FollowMemberViewHolder) {
        holder.bindFollowListener { v, member ->
            val isPass = AuthChecker.shouldCheckProfile(AuthAction.Login, false)
            val isLogin = TokenStore.isLoggedIn()
            // The login state decides between acting on the follow now and opening the login
            // screen first.
            if (isLogin) {
                if (isPass) {
                    // A selected button opens the cancel-follow dialog, and an unselected one
                    // sends the follow change; both receive an updater built around this holder.
                    if (v.isSelected) {
                        fragment.showCancelFollowDialog(member, FollowStateUpdaterA(holder))
                    } else {
                        fragment.memberAttChanged(member, FollowStateUpdaterB(holder))
                    }
                } else {
                    if (v.isSelected) {
                        fragment.showCancelFollowDialog(member, FollowStateUpdaterA(holder))
                    } else {
                        fragment.memberAttChanged(member, FollowStateUpdaterB(holder))
                    }
                }
            } else {
                val intent = Intent(fragment.context, OneKeyLoginActivity::class.java)
                // Tracker extras are attached only when the intent's component class name is
                // non-empty.
                intent.component?.className?.let { name ->
                    if (name.isNotEmpty()) {
                        StatTracker.putTrackerExtras(
                            intent,
                            fragment,
                            Class.forName(name)
                        )
                    }
                }
                // LoginResultHandler is given isPass, the tapped view, the member and the holder
                // to act on the login result.
                IntentActionHelper.startForResult(
                    fragment,
                    intent,
                    LoginResultHandler(isPass, fragment, v, fragment, member, holder),
                    LoginErrorHandler()
                )
            }
        }
    }
}
