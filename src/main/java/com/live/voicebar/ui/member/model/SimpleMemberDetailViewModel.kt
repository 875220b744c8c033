package com.live.voicebar.ui.member.model

import com.live.voicebar.api.entity.Member

import javax.inject.Inject

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow

class SimpleMemberDetailViewModel @Inject constructor(
    private val memberRepository: AccountRepository,
) : ViewModel() {
    /**
     * 获取个人数据信息
     */
    val memberState = MutableStateFlow(Member(0L))

    /** Loads the member's profile into [memberState]; a failed request leaves the state as it was. */
    suspend fun loadMember(mid: Long) {
        try {
            memberRepository.getOtherMemberProfileMember(mid).member?.let { memberState.value = it }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
