/*
 * Blocks an id through the repository's service, sending it as block_id in a JSON body and
 * returning get() of the response.
 */
package com.live.voicebar.ui.member.model

import com.live.voicebar.api.entity.BiTeaEmpty
import org.json.JSONObject

internal class AccountRepositoryUserBlockClosure2(
    private val blockId: Long,
    private val repository: AccountRepository,
) : suspend () -> BiTeaEmpty {
    override suspend fun invoke(): BiTeaEmpty {
        val json = JSONObject()
        json.put("block_id", blockId)
        return repository.service.block(json).get()
    }
}
