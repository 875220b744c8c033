/*
 * Fills an intent for the image detail screen with a one-element media list, a starting index of 0
 * and a true flag under the extra key.
 */
package com.live.voicebar.ui.item

import android.content.Intent

import com.live.voicebar.api.entity.Media

internal class ItemDetailActivityShowItemImageDetailClosure3(private val media: Media) : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        intent.putParcelableArrayListExtra(
            "__intent_list",
            arrayListOf(media)
        )
        intent.putExtra(
            "__intent_index", 0
        )
        intent.putExtra(
            "__intent_extra", true
        )
    }
}
