/*
 * Acts on a member's follow button once login has produced a result. It consumes the result, then
 * checks the button view. If the view is selected, it opens the fragment's cancel-follow dialog.
 * Otherwise it sends the follow change straight away. Either path refreshes the holder's button
 * from the returned member.
 */
package com.live.voicebar.ui.search.tabs

import android.view.View
import androidx.fragment.app.Fragment
import com.live.voicebar.api.entity.Member
import com.live.voicebar.ui.member.holder.FollowMemberViewHolder
import unnamed.LoginResult

class LoginResultHandler(private val shouldCheckProfile: Boolean,
                                  private val doByLoginReceiver: Fragment,
                                  private val view: View,
                                  private val fragment: SearchMemberFragment,
                                  private val member: Member,
                                  private val holder: FollowMemberViewHolder) : (LoginResult) -> Unit {

	override fun invoke(result: LoginResult) {
		result.consume()

		if (shouldCheckProfile) {
			if (view.isSelected) {
				fragment.showCancelFollowDialog(member, FollowStateUpdaterA(holder))
			} else {
				fragment.notifyMemberAttChanged(member, FollowStateUpdaterB(holder))
			}
		} else {
			if (view.isSelected) {
				fragment.showCancelFollowDialog(member, FollowStateUpdaterA(holder))
			} else {
				fragment.notifyMemberAttChanged(member, FollowStateUpdaterB(holder))
			}
		}
	}
}
