/*
 * Handles a successful login for the match entry. It blocks with a toast while youth mode is
 * locked. Otherwise it starts matchRoomCoroutine through CoroutineLauncher on the fragment's
 * lifecycleScope.
 */
package com.live.voicebar.ui.tabs.bottle

import com.live.voicebar.ktx.showToastMessage
import com.live.voicebar.ui.setting.youth.YouthRecordMgr
import unnamed.CoroutineLauncher
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import unnamed.LoginResult

class TabBottleFragmentInitMatchInvokeInlinedDoByLoginDefaultClosure3x1(
    val shouldCheckProfile: Boolean,
    val activity: FragmentActivity,
    val fragment: TabBottleFragment
) : (LoginResult) -> Unit {
    override fun invoke(result: LoginResult) {
        result.data
        // Both branches run the same youth check and launch, so shouldCheckProfile does not change
        // the result.
        if (shouldCheckProfile) {
            if (YouthRecordMgr.isLocked()){
                showToastMessage("已开启青少年模式，不能进入营地")
                return
            }else{
                // The coroutine is bound to the fragment's scope, not the activity's.
                CoroutineLauncher.launch(fragment.lifecycleScope) {
                    fragment.matchRoomCoroutine()
                }
            }
        } else {
            if (YouthRecordMgr.isLocked()){
                showToastMessage("已开启青少年模式，不能进入营地")
                return
            }else{
                CoroutineLauncher.launch(fragment.lifecycleScope) {
                    fragment.matchRoomCoroutine()
                }
            }

        }
    }
}
