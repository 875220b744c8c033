/*
 * Wires the follow button of each bound FollowMemberViewHolder to the fragment's follow action. A
 * click with a stored login token goes straight to fragment.memberAttChanged, whose callback
 * repaints the button from the member's isFollowed() state. Without a token, the binder opens
 * OneKeyLoginActivity for a result and then runs the same action.
 */
package com.live.voicebar.ui.member.tabs

import android.content.Intent
import androidx.recyclerview.flow.adapter.FlowAdapter
import com.live.voicebar.app.AuthAction
import com.live.voicebar.ui.auth.OneKeyLoginActivity
import com.live.voicebar.ui.auth.TokenStore
import com.live.voicebar.ui.member.holder.FollowMemberViewHolder
import unnamed.putTrackerExtras
import unnamed.checkAuth
import unnamed.isFollowed
import unnamed.IntentActionHelper

class FollowHolderBinder(private val fragment: FansContentFragment) :
    FlowAdapter.HolderCallback<FollowMemberViewHolder>() {

    override fun onHolderBindData(holder: FollowMemberViewHolder) {
        // The lambda receives the clicked button and its member, and it captures holder, so the
        // button update reaches this holder.
        holder.bindFollowListener { followBtn, member ->

            //判断用户是否需要登录
            val needLogin = checkAuth(AuthAction.Login, false)
            //是否登录
            val isLogin = TokenStore.isLoggedIn()
            // The token check decides between calling memberAttChanged now and going through login
            // first.
            if (isLogin) {
                if (needLogin){
                    //点击需要登录
                    if (followBtn.isSelected) {
                        fragment.memberAttChanged(member) { holder.updateFollowButton(it.isFollowed()) }
                    } else {
                        fragment.memberAttChanged(member) { holder.updateFollowButton(it.isFollowed()) }
                    }
                }else{
                    //点击不需要登录
                    if (followBtn.isSelected) {
                        fragment.memberAttChanged(member) { holder.updateFollowButton(it.isFollowed()) }
                    } else {
                        fragment.memberAttChanged(member) { holder.updateFollowButton(it.isFollowed()) }
                    }
                }


            } else {
                val intent = Intent(fragment.context, OneKeyLoginActivity::class.java)
                // The explicit-class Intent constructor sets the component, so className is
                // OneKeyLoginActivity's name, and the tracker extras are tagged with that class.
                val className = intent.component?.className
                if (className != null && className.isNotEmpty()) {
                    val targetClass = Class.forName(className)
                    intent.putTrackerExtras(fragment, targetClass)
                }

                // The first callback keeps followBtn, member and holder from the original click,
                // so the follow runs for that member once login returns. The second callback is
                // empty, so nothing happens on the other outcome.
                IntentActionHelper.startForResult(
                    fragment, intent,
                    {
                        // after a successful login, run the follow action again
                        if (followBtn.isSelected) {
                            fragment.memberAttChanged(member) { holder.updateFollowButton(it.isFollowed()) }
                        } else {
                            fragment.memberAttChanged(member) { holder.updateFollowButton(it.isFollowed()) }
                        }
                    },
                    {}
                )

            }

        }
    }

}
