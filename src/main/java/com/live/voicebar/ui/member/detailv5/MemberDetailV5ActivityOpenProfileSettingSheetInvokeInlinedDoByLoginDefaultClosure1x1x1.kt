/*
 * Login-result callback that reports the member identified by mid through ReportH5Helper each time
 * it runs, whatever the login result contains.
 */
package com.live.voicebar.ui.member.detailv5

import androidx.fragment.app.Fragment
import com.live.voicebar.ui.member.report.ReportH5Helper
import unnamed.LoginResult

class MemberDetailV5ActivityOpenProfileSettingSheetInvokeInlinedDoByLoginDefaultClosure1x1x1(
    private val shouldCheckProfile: Boolean,
    private val thisDoByLogin: Fragment,
    private val mid: Long,
) : (LoginResult) -> Unit {
    override fun invoke(result: LoginResult) {
        result.data
        ReportH5Helper.reportMember(mid)
    }

}
