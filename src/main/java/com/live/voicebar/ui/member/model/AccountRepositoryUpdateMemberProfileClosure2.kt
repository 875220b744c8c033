/*
 * Sends a profile update built only from the fields given, and returns the member carried by the
 * service response, or null if there is none.
 */
package com.live.voicebar.ui.member.model

import android.text.TextUtils
import com.live.voicebar.api.entity.Member
import org.json.JSONObject

internal class AccountRepositoryUpdateMemberProfileClosure2(
    private val gender: Int?,
    private val age: Int?,
    private val nikeName: String?,
    private val avatarId: Long?,
    private val repository: AccountRepository,
) : suspend () -> Member? {
    override suspend fun invoke(): Member? {
        val json = JSONObject()
        // Only non-zero / non-empty values are sent
        gender?.let { if (it!=0) json.put("gender", it) }
        age?.let { if (it!=0) json.put("age", it) }
        // The nickname goes under the key "name", and an empty string is skipped the same way as
        // null.
        nikeName?.let { if (!TextUtils.isEmpty(it)) json.put("name", it) }
        avatarId?.let { if (it!=0L) json.put("avatar", it) }
        return repository.service.updateProfile(json).get()?.member
    }
}
