/*
 * Builds a JSON request body from the constructor values and sends it through the repository's
 * service to add a floor price reminder. It returns the response's remind field, or null when
 * get() yields null.
 */
package com.live.voicebar.ui.collection.model

import com.live.voicebar.api.entity.PriceRemind
import com.live.voicebar.api.entity.PriceRemindDirection
import org.json.JSONObject

/** Registers a floor price reminder for a collection and returns the created reminder. */
internal class CollectionRepositoryAddCollectionFloorPriceRemindClosure2(
    val collectionId: String,
    val floorPrice: String,
    val direction: PriceRemindDirection,
    val repository: CollectionRepository
) : suspend () -> PriceRemind? {
    override suspend fun invoke(): PriceRemind? {
        return repository.service
            .addCollectionFloorPriceRemind(JSONObject().apply {
                put("coll_id", collectionId)
                put("floor_price", floorPrice)
                // The enum's direction value is written into the body, not the enum itself.
                put("direction", direction.direction)
            })
            .get()
            ?.remind
    }
}
