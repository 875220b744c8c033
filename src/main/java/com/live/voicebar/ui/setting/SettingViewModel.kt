/*
 * Wraps account cancellation for the settings screen, turning the repository call into a true or
 * false result and showing a toast only when the failure is an APIException.
 */
package com.live.voicebar.ui.setting

import com.live.voicebar.api.entity.Member
import com.live.voicebar.api.exception.APIException
import com.live.voicebar.ktx.showErrorToast
import com.live.voicebar.ui.member.model.AccountRepository
import javax.inject.Inject
import androidx.lifecycle.ViewModel

class SettingViewModel @Inject constructor(private val repository: AccountRepository = AccountRepository()) :
    ViewModel() {

    suspend fun cancellation(): Boolean {
        return try {
            repository.cancellation()
            true
        } catch (e: Exception) {
            // Any other exception is swallowed silently and still yields false.
            if (e is APIException) {
                e.showErrorToast()
            }
            false
        }
    }

    suspend fun checkMember(member: Member): Boolean {
        return false
    }
}
