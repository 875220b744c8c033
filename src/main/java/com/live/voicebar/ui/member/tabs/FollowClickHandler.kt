/*
 * Runs when a login result arrives after a follow-button click. It consumes the result and then,
 * based on whether the clicked view is selected, either changes the follow state right away or
 * first shows the cancel-follow dialog. Each path hands the fragment a callback bound to the
 * holder, so the button shows the followed state of the member returned by the view model.
 */
package com.live.voicebar.ui.member.tabs

import android.view.View
import androidx.fragment.app.Fragment
import com.live.voicebar.api.entity.Member
import com.live.voicebar.ui.member.holder.FollowMemberViewHolder
import unnamed.LoginResult

class FollowClickHandler(
    val shouldCheckProfile: Boolean,
    val doByLoginFragment: Fragment,
    val view: View,
    val fragment: AttrContentFragment,
    val member: Member,
    val holder: FollowMemberViewHolder
) : (LoginResult) -> Unit {
    override fun invoke(result: LoginResult) {
        result.consume()
        if (shouldCheckProfile) {
            // A selected view calls memberAttChanged at once; an unselected view goes through the
            // confirmation dialog, which applies the change only on confirm.
            when (view.isSelected) {
                true -> fragment.memberAttChanged(
                    member,
                    FollowButtonUpdateSecond(holder)
                )

                else -> fragment.showCancelFollowDialog(
                    member,
                    FollowButtonUpdateFirst(holder)
                )
            }
        } else {
            when (view.isSelected) {
                true -> fragment.memberAttChanged(
                    member,
                    FollowButtonUpdateSecond(holder)
                )

                else -> fragment.showCancelFollowDialog(
                    member,
                    FollowButtonUpdateFirst(holder)
                )
            }
        }
    }

}
