/*
 * Builds a name-check request body with the given name as content and type fixed to name, then
 * returns the unwrapped result of checkName.
 */
package com.live.voicebar.ui.member.model

import com.live.voicebar.api.entity.BiTeaEmpty
import org.json.JSONObject

internal class AccountRepositoryAccountCheckoutNameClosure2(
    private val name: String,
    private val repository: AccountRepository
) : suspend () -> BiTeaEmpty {
    override suspend fun invoke(): BiTeaEmpty {
        val body = JSONObject().apply {
            put("content", name)
            put("type", "name")
        }
        return repository.service.checkName(body).get()
    }
}
