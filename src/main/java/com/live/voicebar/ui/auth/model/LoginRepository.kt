/*
 * Builds JSON request bodies for the three login calls of LoginApi and runs them through the base
 * repository's call wrappers. The verify-code request and the code login start from
 * ShuMeiManager.payload and add the phone number with region code 86. One-key login builds a new
 * JSONObject from the token instead.
 */
package com.live.voicebar.ui.auth.model

import com.live.voicebar.ShuMeiManager
import com.live.voicebar.api.entity.BiTeaEmpty
import com.live.voicebar.api.entity.LoginResponse
import com.live.voicebar.api.exception.APIException
import com.live.voicebar.api.repository.BaseRepository
import com.live.voicebar.ktx.showErrorToast
import org.json.JSONObject
import javax.inject.Inject
import javax.inject.Singleton
import unnamed.LoginApi

@Singleton
class LoginRepository @Inject constructor() : BaseRepository() {
    /**
     * Created on the first request, not when the singleton is injected.
     */
    private val service by lazy { createService(LoginApi::class.java) }

    /**
     * The verify-code request runs under safeApiCall, and any exception yields null. Only an
     * APIException also shows an error toast.
     */
    suspend fun getVerifyCode(phoneNum: String): BiTeaEmpty? {
        return safeApiCall(call = {
            val payload = ShuMeiManager.payload
            payload.put("phone", phoneNum)
            payload.put("region_code", 86)

            service.getVerifyCode(payload).get()
        }, defaultValue = { e ->
            if (e is APIException) {
                showErrorToast(e)
            }
            null
        })
    }

    /**
     * Sends opentype 10 with the access token and nothing from ShuMeiManager.
     */
    suspend fun oneKeyLogin(token: String): LoginResponse? = apiCall {
        val payload = JSONObject()
        payload.put("opentype", 10)
        payload.put("access_token", token)

        service.oneKeyLogin(payload).get()
    }

    /**
     * Unlike getVerifyCode, failures go to apiCall's own handling, with no toast here.
     */
    suspend fun verifyCodeLogin(phoneNum: String, verifyCode: String): LoginResponse? = apiCall {
        val payload = ShuMeiManager.payload
        payload.put("phone", phoneNum)
        payload.put("code", verifyCode)
        payload.put("region_code", 86)

        service.verifyCodeLogin(payload).get()
    }
}
