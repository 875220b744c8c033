/*
 * Supplier that builds a new AccountRepository on each invoke.
 */
package com.live.voicebar.voicecard.ui

import com.live.voicebar.ui.member.model.AccountRepository

internal object RecordVoiceCardActivityRepositoryClosure2 : () -> AccountRepository {
    override fun invoke(): AccountRepository {
        return AccountRepository()
    }
}
