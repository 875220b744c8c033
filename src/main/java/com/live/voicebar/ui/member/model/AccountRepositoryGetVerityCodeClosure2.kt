/*
 * Suspend function object that asks the repository's service to send a verification code, passing
 * the email and usage in a JSON body.
 */
package com.live.voicebar.ui.member.model

import com.live.voicebar.api.entity.BiTeaEmpty
import org.json.JSONObject

internal class AccountRepositoryGetVerityCodeClosure2(
    private val email: String,
    private val usage: String,
    private val repository: AccountRepository,
) : suspend () -> BiTeaEmpty {
    override suspend fun invoke(): BiTeaEmpty {
        val json = JSONObject()
        json.put("email", email)
        json.put("usage", usage)
        return repository.service.sendVerifyCode(json).get()
    }
}
