/*
 * Sends the reminder id under "remind_id" to delete a floor-price reminder; the reply from get()
 * is dropped unchecked, so invoke returns Unit.
 */
package com.live.voicebar.ui.collection.model

import org.json.JSONObject

internal class CollectionRepositoryDeleteCollectionFloorPriceRemindClosure2(
    private val remindId: Long,
    private val repository: CollectionRepository
) : suspend () -> Unit {

    override suspend fun invoke() {
        val params = JSONObject()
        params.put("remind_id", remindId)
        repository.serviceOf().deleteFloorPriceRemind(params).get()
    }
}
