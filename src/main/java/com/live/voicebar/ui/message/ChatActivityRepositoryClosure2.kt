package com.live.voicebar.ui.message

import com.live.voicebar.ui.member.model.AccountRepository

/**
 * Builds a new AccountRepository each time it is invoked.
 */
internal object ChatActivityRepositoryClosure2 : () -> AccountRepository {
    override fun invoke(): AccountRepository = AccountRepository()

}
