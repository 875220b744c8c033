/*
 * Binds an email to the account by sending email, password and verification code to bindEmail and
 * returning the resulting Member.
 */
package com.live.voicebar.ui.member.model

import com.live.voicebar.api.entity.Member
import org.json.JSONObject

internal class AccountRepositoryBindEmailClosure2(
    private val email: String,
    private val repository: AccountRepository,
    private val pwd: String,
    private val code: String
) : suspend () -> Member {
    override suspend fun invoke(): Member {
        val body = JSONObject().apply {
            put("email", email)
            // The password is sent as the output of repository.hashPassword, not as typed.
            put("pwd", repository.hashPassword(pwd))
            put("code", code)
        }
        return repository.service.bindEmail(body).get()
    }
}
