/*
 * Copies the Member in the result intent's "__intent_data" extra into the view model's member
 * state; a missing intent or extra leaves it unchanged.
 */
package com.live.voicebar.ui.member.detailv2

import com.live.voicebar.api.entity.Member
import unnamed.LoginResult

class ProfileEditResultHandler(private val meTabFragment: MeTabFragmentV5) : (LoginResult) -> Unit {
    override operator fun invoke(result: LoginResult) {
        result.data?.let { data ->
            data.getParcelableExtra<Member>("__intent_data")?.also { member ->
                meTabFragment.memberViewModel.memberState.value = member
            }
        }
    }
}
