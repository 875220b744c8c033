package com.live.voicebar.api

/**
 * A business error the server answered with: its error code, message and data.
 */
class ClientErrorException(
    private val code: Int,
    private val errorMessage: String?,
    private val data: Any? = null
) : Exception("code:$code msg:$errorMessage") {

    fun errCode(): Int = code

    fun errMessage(): String? = errorMessage

    fun errData(): Any? = data
}
