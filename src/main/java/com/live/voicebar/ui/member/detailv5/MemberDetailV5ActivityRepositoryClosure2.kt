/*
 * Stateless factory that returns a new AccountRepository on each call and keeps no instance
 * itself.
 */
package com.live.voicebar.ui.member.detailv5

import com.live.voicebar.ui.member.model.AccountRepository

internal object MemberDetailV5ActivityRepositoryClosure2 : () -> AccountRepository {
    override fun invoke(): AccountRepository {
        return AccountRepository()
    }
}
