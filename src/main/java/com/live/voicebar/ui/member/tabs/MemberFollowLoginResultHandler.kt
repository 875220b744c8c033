/*
 * After login, asks FansContentFragment to change the follow state of the given member, then
 * redraws the holder's follow button from the updated member's followState.
 */
package com.live.voicebar.ui.member.tabs

import android.view.View
import androidx.fragment.app.Fragment
import com.live.voicebar.api.entity.Member
import com.live.voicebar.ui.member.holder.FollowMemberViewHolder
import unnamed.LoginResult
import unnamed.followState

internal class MemberFollowLoginResultHandler(
  val shouldCheckProfile: Boolean,
  val thisDoByLogin: Fragment?,
  val view: View,
  val fragment: FansContentFragment,
  val member: Member,
  val holder: FollowMemberViewHolder
) : (LoginResult) -> Unit {
  override fun invoke(result: LoginResult) {
    result.data
    // Every pairing of shouldCheckProfile and view.isSelected makes the same call, and the button
    // updates only if the view model returns a member.
    if (shouldCheckProfile) {
      if (view.isSelected) {
        fragment.memberAttChanged(member) {
          holder.updateFollowButton(followState(it))
        }
      } else {
        fragment.memberAttChanged(member) {
          holder.updateFollowButton(followState(it))
        }
      }
    } else {
      if (view.isSelected) {
        fragment.memberAttChanged(member) {
          holder.updateFollowButton(followState(it))
        }
      } else {
        fragment.memberAttChanged(member) {
          holder.updateFollowButton(followState(it))
        }
      }
    }
  }
}
