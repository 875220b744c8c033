/*
 * Holds the login reply: member id, registration flag, token, member info and up to two password
 * forms.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoginResponse(
        @Json(name = "mid") val mid: Long = 0,
        @Json(name = "register") val isRegister: Int = 0,
        @Json(name = "pw") val passwordMd5: String? = null,
        @Json(name = "passwd") val password: String? = null,
        @Json(name = "token") var token: String,
        @Json(name = "member_info") val member: Member
){
    /**
     * Prefers passwd, then pw, and returns an empty string only when both are null.
     */
    fun getPasswordOrEmpty(): String {
        return password?:passwordMd5?:""
    }
}
