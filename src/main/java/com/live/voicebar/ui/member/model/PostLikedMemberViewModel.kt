/*
 * Fetches one page of the members who liked a post and returns any failure as a value instead of
 * throwing it, giving null on success.
 */
package com.live.voicebar.ui.member.model

import com.live.voicebar.api.EmptyResultException
import com.live.voicebar.api.entity.Member
import com.live.voicebar.api.model.PageResult
import com.live.voicebar.ui.tabs.home.model.PostReviewRepository

import javax.inject.Inject

import unnamed.BaseViewModel

class PostLikedMemberViewModel @Inject constructor(
    val repository: PostReviewRepository,
) : BaseViewModel() {
    suspend fun getPostLikedMembers(
        pid: Long,
        cursor: String,
        success: (PageResult<Member>) -> Unit,
    ): Throwable? {
        try {
            // A null page from the repository is returned as an EmptyResultException, and success
            // is not called in that case.
            success(repository.loadPostLikedMembers(pid, cursor) ?: return EmptyResultException("Member fans fetch error."))
        } catch (e: Throwable) {
            e.printStackTrace()
            // This also catches exceptions thrown inside the success callback, which are returned
            // like repository errors.
            return e
        }
        return null
    }

}
