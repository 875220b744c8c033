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


}
