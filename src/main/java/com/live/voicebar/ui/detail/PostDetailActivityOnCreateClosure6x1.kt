/*
 * Checks whether a member is the logged-in user by comparing memberId with the uid from
 * TokenStore.
 */
package com.live.voicebar.ui.detail

import com.live.voicebar.api.entity.Member
import com.live.voicebar.ui.auth.TokenStore

/**
 * 判断成员是否为当前登录用户
 */
internal object PostDetailActivityOnCreateClosure6x1 : ((Member) -> Boolean) {
    override fun invoke(it: Member): Boolean {
        return it.memberId == TokenStore.getMemberUid()
    }
}
