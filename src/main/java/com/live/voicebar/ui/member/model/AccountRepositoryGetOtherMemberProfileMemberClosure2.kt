/*
 * Loads another member's profile with tab set to record, then adds wrapper-level data to the
 * returned profile before returning it.
 */
package com.live.voicebar.ui.member.model

import com.live.voicebar.api.entity.MyProfileDetail
import org.json.JSONObject

internal class AccountRepositoryGetOtherMemberProfileMemberClosure2(
    private val uid: Long,
    private val repository: AccountRepository
) : suspend () -> MyProfileDetail? {
    override suspend fun invoke(): MyProfileDetail? {
        val body = JSONObject().apply {
            put("uid", uid)
            put("tab", "record")
        }
        val resp = repository.service.otherProfile(body).get()
        // If resp or its profile is null, every assignment below is skipped and null is returned.
        val profile = resp?.profile
        // Copy the wrapper's extra data onto the profile and its member
        profile?.emotionPostPageRet = resp?.emotionPostPageRet
        // A null member skips both member assignments.
        profile?.member?.blockStatus = profile?.blockStatus
        profile?.member?.memberGiftWall = resp?.giftWall
        return profile
    }
}
