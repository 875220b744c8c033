/*
 * Writes a Collection and an origin string into an Intent's extras under two fixed keys, as an
 * (Intent) -> Unit callback.
 */
package com.live.voicebar.ui.collection

import android.content.Intent
import com.live.voicebar.api.entity.Collection

internal class CollectionDetailActivityCompanionOpenByCollectionClosure(
    private val data: Collection,
    private val openFrom: String
) : (Intent) -> Unit {

    override fun invoke(intent: Intent) {
        intent.putExtra("__intent_data", data)
        intent.putExtra("__intent_extra", openFrom)
    }
}
