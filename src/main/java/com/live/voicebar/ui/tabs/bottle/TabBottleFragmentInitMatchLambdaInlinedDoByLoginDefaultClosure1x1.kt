/*
 * Handles a successful login for the match-settings entry by opening a MatchSettingDialog built
 * from the clicked view's context. Both branches do the same, so the profile flag never changes
 * the outcome.
 */
package com.live.voicebar.ui.tabs.bottle

import android.view.View
import com.zentafen.setting.MatchSettingDialog
import androidx.fragment.app.FragmentActivity
import unnamed.LoginResult

class TabBottleFragmentInitMatchLambdaInlinedDoByLoginDefaultClosure1x1(
    val shouldCheckProfile: Boolean,
    val activity: FragmentActivity,
    val view: View
) : (LoginResult) -> Unit {
    override fun invoke(result: LoginResult) {
        result.data
        if (shouldCheckProfile) {
            MatchSettingDialog(view.context).show()
        }else{
            MatchSettingDialog(view.context).show()
        }
    }

}
