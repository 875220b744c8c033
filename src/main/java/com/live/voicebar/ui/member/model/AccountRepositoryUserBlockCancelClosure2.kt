/*
 * Cancels a block through the repository's service, sending the id as block_id in a JSON body.
 */
package com.live.voicebar.ui.member.model

import com.live.voicebar.api.BiTeaResponse
import com.live.voicebar.api.entity.BiTeaEmpty
import org.json.JSONObject

internal class AccountRepositoryUserBlockCancelClosure2(
    private val blockId: Long,
    private val repository: AccountRepository,
) : suspend () -> BiTeaResponse<BiTeaEmpty> {
    override suspend fun invoke(): BiTeaResponse<BiTeaEmpty> {
        val json = JSONObject()
        json.put("block_id", blockId)
        // Unlike the block call, this response is returned as is, without calling get() on it.
        val resp = repository.service.cancelBlock(json)
        return resp
    }
}
