/*
 * Sends an email and code pair to checkVerifyCode and hands back the whole response wrapper.
 */
package com.live.voicebar.ui.member.model

import com.live.voicebar.api.BiTeaResponse
import com.live.voicebar.api.entity.BiTeaEmpty
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

//校验验证码
internal class AccountRepositoryCheckVerifyCodeClosure2(
    private val email: String,
    private val code: String,
    private val repository: AccountRepository
) : suspend (CoroutineScope) -> BiTeaResponse<BiTeaEmpty> {
    /**
     * Unlike the other closures here, no get() is applied, so the caller receives the
     * BiTeaResponse itself and must inspect it.
     */
    override suspend fun invoke(scope: CoroutineScope): BiTeaResponse<BiTeaEmpty> {
        val body = JSONObject().apply {
            put("email", email)
            put("code", code)
        }
        return repository.service.checkVerifyCode(body)
    }
}
