/*
 * Sends the stored expected-gender value to the repository's match service as a one-field JSON
 * object.
 */
package com.zentafen.data

import org.json.JSONObject

internal class VoiceMatchRepositorySetMatchPreferenceClosure2(
    private val expectGender: Int,
    private val repository: VoiceMatchRepository,
) : suspend () -> Any? {

    override suspend fun invoke(): Any? {
        val params = JSONObject()
        params.put("expect_gender", expectGender)
        // The service result is returned untyped as Any?.
        return repository.service.setMatchPreference(params)
    }
}
